/*
 * Holds the platform and identity context for an exam session: the exam service address, the
 * organization, platform, platform version, project, sub-project, unit and user ids, plus an
 * asynchronous-submission flag. Every String getter turns a null field into an empty string and
 * writes it back, so callers reading through getters never see null. The setters store whatever
 * they receive, including null. The class is Serializable, so the whole context can be passed
 * between components in one object.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;

public class ExamPlatformInfo implements Serializable {

    /** 考试服务地址. */
    private String examServeDomain;
    /** 异步交卷. */
    private boolean asyncExaminePaper;
    /** 组织id. */
    private String organizationId;
    /** 学生所属的平台Id. */
    private String platformId;
    /** 平台版本Id. */
    private String platformVersionId;
    /** 项目id. */
    private String projectId;
    /** 子项目id. */
    private String subProjectId;
    /** 单位id. */
    private String unitId;
    /** 用户id. */
    private String userId;

    /**
     * Turns a missing address into an empty string and stores it, so the field itself stays
     * non-null after the first read; every other String getter below follows the same pattern.
     */
    public String getExamServeDomain() {
        examServeDomain = examServeDomain == null ? "" : examServeDomain;
        return examServeDomain;
    }

    public String getOrganizationId() {
        organizationId = organizationId == null ? "" : organizationId;
        return organizationId;
    }

    public String getPlatformId() {
        platformId = platformId == null ? "" : platformId;
        return platformId;
    }

    public String getPlatformVersionId() {
        platformVersionId = platformVersionId == null ? "" : platformVersionId;
        return platformVersionId;
    }

    public String getProjectId() {
        projectId = projectId == null ? "" : projectId;
        return projectId;
    }

    public String getSubProjectId() {
        subProjectId = subProjectId == null ? "" : subProjectId;
        return subProjectId;
    }

    public String getUnitId() {
        unitId = unitId == null ? "" : unitId;
        return unitId;
    }

    public String getUserId() {
            userId = userId == null ? "" : userId;
        return userId;
    }

    /**
     * Defaults to false when never set, because a primitive boolean field has no null state.
     */
    public boolean isAsyncExaminePaper() {
        return asyncExaminePaper;
    }

    public void setAsyncExaminePaper(boolean asyncExaminePaper) {
        this.asyncExaminePaper = asyncExaminePaper;
    }

    public void setExamServeDomain(String examServeDomain) {
        this.examServeDomain = examServeDomain;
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

    public void setSubProjectId(String subProjectId) {
        this.subProjectId = subProjectId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
