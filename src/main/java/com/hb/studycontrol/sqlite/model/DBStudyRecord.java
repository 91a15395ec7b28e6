/*
 * One row of the study record table, built by StudyRecordDao.getStudyRecord; fields are set once
 * in the constructor and exposed only through getters.
 */
package com.hb.studycontrol.sqlite.model;

/**
 * 一条学习记录：用户在某课程的某课件上的播放位置、进度和学习时长
 */
public class DBStudyRecord {
    private String userId;
    private String courseId;
    private String courseWareId;
    /** 播放位置（秒） */
    private long position;
    /** 学习进度（0-100） */
    private int progress;
    /** 已学习时长（秒） */
    private long studyTime;

    /**
     * The argument order matches how StudyRecordDao reads its columns; position and studyTime are
     * longs, while progress is an int.
     */
    public DBStudyRecord(String userId, String courseId, String courseWareId, long position, int progress, long studyTime) {
        this.userId = userId;
        this.courseId = courseId;
        this.courseWareId = courseWareId;
        this.position = position;
        this.progress = progress;
        this.studyTime = studyTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public long getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public long getStudyTime() {
        return studyTime;
    }
}
