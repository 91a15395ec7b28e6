/*
 * Holds the pop-question settings for each courseware of a course and looks one up by courseware
 * id.
 */
package com.hb.weex.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的弹题配置（按课件）
 */
public class GetPopQuestionConfigResultData {

    private List<CourseWareQuestionModel> courseWareQuestionList = new ArrayList<CourseWareQuestionModel>();

    public List<CourseWareQuestionModel> getCourseWareQuestionList() {
        return courseWareQuestionList;
    }

    public void setCourseWareQuestionList(List<CourseWareQuestionModel> courseWareQuestionList) {
        this.courseWareQuestionList = courseWareQuestionList;
    }

    /** 课件的配置；没有配置的课件得到空配置 */
    public CourseWareQuestionModel getCourseWareConfig(String courseWareId) {
        // A linear scan returns the first match; entries with a null id are skipped, and a null or
        // unknown id yields a new empty config.
        for (CourseWareQuestionModel model : courseWareQuestionList) {
            if (model.getCourseWareId() != null && model.getCourseWareId().equals(courseWareId)) {
                return model;
            }
        }
        return new CourseWareQuestionModel();
    }

    public List<CourseWareQuestionListModel> getQuestionList(String courseWareId) {
        // For an unknown id the list belongs to a throwaway config, so items added to it are not
        // kept.
        return getCourseWareConfig(courseWareId).getQuestionList();
    }

    public List<String> getQuestionIdList(List<CourseWareQuestionListModel> questionList) {
        List<String> ids = new ArrayList<String>();
        if (questionList != null) {
            // Keeps order and duplicates; a null list gives an empty result.
            for (CourseWareQuestionListModel model : questionList) {
                ids.add(model.getQuestionId());
            }
        }
        return ids;
    }
}
