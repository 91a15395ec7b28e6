/*
 * A serializable chapter with an id, a name and its list of coursewares.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节信息对象
 */
public class ChapterModel implements Serializable {

	private String chapterId;
	private String chapterName;
	private List<CourseWareModel> coursewareList;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public List<CourseWareModel> getCoursewareList() {
		// Lazily creates an empty list so callers can iterate or add without a null check. The
		// stored list itself is returned, so anything added to it is kept.
		if (coursewareList == null) {
			coursewareList = new ArrayList<CourseWareModel>();
		}
		return coursewareList;
	}

	public void setCoursewareList(List<CourseWareModel> coursewareList) {
		// Null is accepted here; the next getCoursewareList call replaces it with a new empty
		// list.
		this.coursewareList = coursewareList;
	}
}
