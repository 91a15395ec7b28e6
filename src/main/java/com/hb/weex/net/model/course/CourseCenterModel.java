/*
 * A serializable course record with text, count, progress and teacher fields. Equality depends
 * only on the course id. getCourseId and getCoursePicPath turn null into "", and getTeacherList
 * creates an empty list on first access.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseCenterModel implements Serializable {
	private String courseAbouts;
	private String courseCreateTime;
	private int courseCredit;
	private String courseId;
	private String courseName;
	private String coursePicPath;
	private String courseTypeName;
	private String lastStudyTime;
	private int praiseCount;
	private int praiseStatus;
	private double schedule;
	private int students;
	private String studyCompleteTime;
	private List<String> teacherList;
	private int mLocalType;

	/**
	 * Two models are equal when their ids, read through getCourseId, match. Because that getter
	 * stores "" for null, two models that both lack an id compare equal, and the comparison itself
	 * writes "" into each null field. Any non-CourseCenterModel object, including null, gives
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof CourseCenterModel) {
			CourseCenterModel model = (CourseCenterModel) o;
			return getCourseId().equals(model.getCourseId());
		}
		return false;
	}

	public String getCourseAbouts() {
		return courseAbouts;
	}

	public String getCourseCreateTime() {
		return courseCreateTime;
	}

	public int getCourseCredit() {
		return courseCredit;
	}

	public String getCourseId() {
		if (courseId == null) {
			courseId = "";
		}
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCoursePicPath() {
		if (coursePicPath == null) {
			coursePicPath = "";
		}
		return coursePicPath;
	}

	public String getCourseTypeName() {
		return courseTypeName;
	}

	public String getLastStudyTime() {
		return lastStudyTime;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getPraiseStatus() {
		return praiseStatus;
	}

	public double getSchedule() {
		return schedule;
	}

	public int getStudents() {
		return students;
	}

	public String getStudyCompleteTime() {
		return studyCompleteTime;
	}

	/**
	 * Returns the stored list itself, creating an empty ArrayList first if it is null. Adding to
	 * the returned list therefore changes this model.
	 */
	public List<String> getTeacherList() {
		if (this.teacherList == null){
			this.teacherList = new ArrayList<String>();
		}
		return teacherList;
	}
	
	public  int getmLocalType(){
		return mLocalType;
	}

	public void setCourseAbouts(String courseAbouts) {
		this.courseAbouts = courseAbouts;
	}

	public void setCourseCreateTime(String courseCreateTime) {
		this.courseCreateTime = courseCreateTime;
	}

	public void setCourseCredit(int courseCredit) {
		this.courseCredit = courseCredit;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCoursePicPath(String coursePicPath) {
		this.coursePicPath = coursePicPath;
	}

	public void setCourseTypeName(String courseTypeName) {
		this.courseTypeName = courseTypeName;
	}

	public void setLastStudyTime(String lastStudyTime) {
		this.lastStudyTime = lastStudyTime;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public void setSchedule(double schedule) {
		this.schedule = schedule;
	}

	public void setStudents(int students) {
		this.students = students;
	}

	public void setStudyCompleteTime(String studyCompleteTime) {
		this.studyCompleteTime = studyCompleteTime;
	}

	/**
	 * Accepts null, which the next getTeacherList call replaces with a new empty list.
	 */
	public void setTeacherList(ArrayList<String> teacherList) {
		this.teacherList = teacherList;
	}
	
	public void setmLocalType(int mLocalType){
		this.mLocalType = mLocalType;
	}
}
