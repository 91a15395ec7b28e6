/*
 * A serializable bean carrying the exam server domain plus the organization, platform, platform
 * version, project, sub-project, unit and user ids. ExamApi.login copies each id into its login
 * request under the same key name.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;

/**
 * 考试服务地址及登录所需的平台、项目、单位与用户信息
 */
public class PracticeExamPlatformInfo implements Serializable {
	/**
	 * Unlike the id fields, the domain has no default and stays null until it is set.
	 */
	private String examServeDomain;
	/**
	 * The ids default to empty strings, so a login built before they are set sends empty values
	 * rather than nulls; a setter can still store null.
	 */
	private String organizationId = "";
	private String platformId = "";
	private String platformVersionId = "";
	private String projectId = "";
	private String subProjectId = "";
	private String unitId = "";
	private String userId = "";

	public String getExamServeDomain() {
		return examServeDomain;
	}

	public void setExamServeDomain(String examServeDomain) {
		this.examServeDomain = examServeDomain;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getPlatformVersionId() {
		return platformVersionId;
	}

	public void setPlatformVersionId(String platformVersionId) {
		this.platformVersionId = platformVersionId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getSubProjectId() {
		return subProjectId;
	}

	public void setSubProjectId(String subProjectId) {
		this.subProjectId = subProjectId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
