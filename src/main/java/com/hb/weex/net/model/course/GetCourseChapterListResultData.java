/*
 * Serializable holder for a course's chapter list.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.course.ChapterModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节目录
 */
public class GetCourseChapterListResultData implements Serializable {
	private List<ChapterModel> chapterList;

	public List<ChapterModel> getChapterList() {
		// Created on first read, so getChapterList never returns null, even after
		// setChapterList(null).
		if (chapterList == null) {
			chapterList = new ArrayList<ChapterModel>();
		}
		return chapterList;
	}

	public void setChapterList(List<ChapterModel> chapterList) {
		this.chapterList = chapterList;
	}
}
