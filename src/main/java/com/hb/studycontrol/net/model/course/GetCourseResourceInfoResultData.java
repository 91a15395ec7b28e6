/*
 * Serializable course resource data: course id, last played courseware id, ability id, a trial
 * flag and the courseware play list. Lookups by courseware id scan that list in order.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程资源信息：课程的课件播放列表
 */
public class GetCourseResourceInfoResultData implements Serializable {

	private String courseId;
	private String lastPlayCoursewareId;
	private String originalAbilityId;
	/** 试听（非正式学习） */
	private boolean test;
	private List<CourseWareModel> coursewarePlayList;

	/**
	 * 按课件id查找课件，没有时返回null
	 */
	public CourseWareModel getCourseWareModelById(String coursewareId) {
		int index = getCourseWareModelIndex(coursewareId);
		// Reuses the index search so both lookups agree: a miss gives -1 and this method returns
		// null.
		return index < 0 ? null : getCoursewarePlayList().get(index);
	}

	/**
	 * 课件在播放列表中的位置，没有时返回-1
	 */
	public int getCourseWareModelIndex(String coursewareId) {
		List<CourseWareModel> list = getCoursewarePlayList();
		for (int i = 0; i < list.size(); i++) {
			// Entries with a null id are skipped, so a null argument never matches, and with
			// duplicate ids the first one wins. Example: with ids [a, null, b], searching for b
			// returns 2.
			if (list.get(i).getCoursewareId() != null && list.get(i).getCoursewareId().equals(coursewareId)) {
				return i;
			}
		}
		return -1;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getLastPlayCoursewareId() {
		return lastPlayCoursewareId;
	}

	public void setLastPlayCoursewareId(String lastPlayCoursewareId) {
		this.lastPlayCoursewareId = lastPlayCoursewareId;
	}

	public String getOriginalAbilityId() {
		return originalAbilityId;
	}

	public void setOriginalAbilityId(String originalAbilityId) {
		this.originalAbilityId = originalAbilityId;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public List<CourseWareModel> getCoursewarePlayList() {
		// Lazily creates the list so the lookups above never see null; a null passed to the setter
		// is replaced the same way.
		if (coursewarePlayList == null) {
			coursewarePlayList = new ArrayList<CourseWareModel>();
		}
		return coursewarePlayList;
	}

	public void setCoursewarePlayList(List<CourseWareModel> coursewarePlayList) {
		this.coursewarePlayList = coursewarePlayList;
	}
}
