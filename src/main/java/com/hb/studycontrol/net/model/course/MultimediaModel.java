/*
 * A serializable multimedia resource: an id, its play sources (one per quality level) and its
 * handout list.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.List;

/**
 * 课件多媒体资源
 */
public class MultimediaModel implements Serializable {

	private String multimediaId;
	private List<ResourceModel> resList;
	private List<HandOutModel> lectureList;

	public String getMultimediaId() {
		return multimediaId;
	}

	public void setMultimediaId(String multimediaId) {
		this.multimediaId = multimediaId;
	}

	public List<ResourceModel> getResList() {
		// Both list getters return null when the list is unset; unlike ChapterModel, no empty list
		// is created, so check for null before iterating.
		return resList;
	}

	public void setResList(List<ResourceModel> resList) {
		this.resList = resList;
	}

	public List<HandOutModel> getLectureList() {
		return lectureList;
	}

	public void setLectureList(List<HandOutModel> lectureList) {
		this.lectureList = lectureList;
	}
}
