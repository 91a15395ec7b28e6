/*
 * A serializable holder for server domains and organisation, platform, project and user ids. Five
 * getters (the exam, certificate-picture and study domains, projectId and sourceId) turn null into
 * an empty string and store it. The other String getters return null as stored.
 */
package com.hb.weex.net.model.basicdata;

import java.io.Serializable;

public class GetApplicationContextResultData implements Serializable{

	private boolean asyncExaminePaper;
	private String examServeDomain;
	private String generateCerPicDomain;
	private String organizationId;
	private String platformId;
	private String platformVersionId;
	private String projectId;
	private String sourceId;
	private String studyServeDomain;
	private String subProjectId;
	private String trainSourceId;
	private String unitId;
	private String userId;

	/**
	 * Replaces null with "" in the field itself, so after the first read the object holds ""
	 * rather than null. A later setExamServeDomain(null) is undone again on the next read. The
	 * other defaulting getters follow the same pattern.
	 */
	public String getExamServeDomain() {
		if (examServeDomain == null) {
			examServeDomain = "";
		}

		return examServeDomain;
	}

	public String getGenerateCerPicDomain() {
		if (generateCerPicDomain == null) {
			generateCerPicDomain = "";
		}
		return generateCerPicDomain;
	}

	/**
	 * Unlike the defaulting getters, this one and the other plain id getters can return null, so
	 * callers must check.
	 */
	public String getOrganizationId() {
		return organizationId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getPlatformVersionId() {
		return platformVersionId;
	}

	public String getProjectId() {
		if (projectId == null) {
			projectId = "";
		}
		return projectId;
	}

	public String getSourceId() {
		if (sourceId == null) {
			sourceId = "";
		}
		return sourceId;
	}

	public String getStudyServeDomain() {
		if (studyServeDomain == null) {
			studyServeDomain = "";
		}
		return studyServeDomain;
	}

	public String getSubProjectId() {
		return subProjectId;
	}

	public String getTrainSourceId() {
		return trainSourceId;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isAsyncExaminePaper() {
		return asyncExaminePaper;
	}

	public void setAsyncExaminePaper(boolean asyncExaminePaper) {
		this.asyncExaminePaper = asyncExaminePaper;
	}

	public void setExamServeDomain(String examServeDomain) {
		this.examServeDomain = examServeDomain;
	}

	public void setGenerateCerPicDomain(String generateCerPicDomain) {
		this.generateCerPicDomain = generateCerPicDomain;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public void setPlatformVersionId(String platformVersionId) {
		this.platformVersionId = platformVersionId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setStudyServeDomain(String studyServeDomain) {
		this.studyServeDomain = studyServeDomain;
	}

	public void setSubProjectId(String subProjectId) {
		this.subProjectId = subProjectId;
	}

	public void setTrainSourceId(String trainSourceId) {
		this.trainSourceId = trainSourceId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
