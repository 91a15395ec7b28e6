/*
 * Serializable bean for course details: id, name, picture path and marker list.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情
 */
public class GetCourseDetailResultData implements Serializable {
	private String courseId;
	private String courseName;
	private String coursePicPath;
	/**
	 * Has no default, so getMarker returns null until set, unlike LeakPopQuestionModel's marker
	 * list, which starts empty.
	 */
	private List<MarkerModel> marker;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCoursePicPath() {
		return coursePicPath;
	}

	public void setCoursePicPath(String coursePicPath) {
		this.coursePicPath = coursePicPath;
	}

	public List<MarkerModel> getMarker() {
		return marker;
	}

	public void setMarker(List<MarkerModel> marker) {
		this.marker = marker;
	}
}
