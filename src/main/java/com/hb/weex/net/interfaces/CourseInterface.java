/*
 * Static entry points that queue course requests. Each method builds an Object array and passes it
 * to HttpTaskManager with a request number, the caller's Handler, the CousreNetwork class name and
 * a method name. Several methods replace null string arguments with empty strings before packing
 * them. The overloads of getCourseDetail and getCourseChapterList reuse one request number and one
 * method name; they differ only in array length, with courseVersionId as the middle element of the
 * longer form.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpTaskManager;
import com.hb.weex.net.interfaces.impl.CousreNetwork;

/**
 * 课程调用接口
 *
 */
public class CourseInterface {

    /**
     * String.valueOf turns a null courseID into the text "null", while a null chapterID becomes an
     * empty string. For example, (null, null) sends ["null", ""].
     */
    public static void getCourseDetail(android.os.Handler resultHandler, String courseID, String chapterID) {
        Object[] obj = new Object[2];
        obj[0] = String.valueOf(courseID);
        if (chapterID == null) {
            chapterID = "";
        }
        obj[1] = chapterID;

        HttpTaskManager.getInstance().setTask(513,
                resultHandler,
                CousreNetwork.class.getName(),
                "getCourseDetail", obj);

    }

    /**
     * This is the two-argument form with courseVersionId inserted at index 1. For example, ("c1",
     * null, "ch2") sends ["c1", "", "ch2"].
     */
    public static void getCourseDetail(android.os.Handler resultHandler, String courseID, String courseVersionId, String chapterID) {
        Object[] obj = new Object[3];
        obj[0] = String.valueOf(courseID);
        if (courseVersionId == null) {
            courseVersionId = "";
        }
        obj[1] = courseVersionId;
        if (chapterID == null) {
            chapterID = "";
        }
        obj[2] = chapterID;

        HttpTaskManager.getInstance().setTask(513,
                resultHandler,
                CousreNetwork.class.getName(),
                "getCourseDetail", obj);

    }

    public static void getCourseChapterList(android.os.Handler resultHandler,
                                            String courseID, String chapterID) {
        Object[] obj = new Object[2];
        // courseID is stored as given, so unlike in getCourseDetail a null stays null here.
        obj[0] = courseID;
        if (chapterID == null) {
            chapterID = "";
        }
        obj[1] = chapterID;

        HttpTaskManager.getInstance().setTask(1797,
                resultHandler,
                CousreNetwork.class.getName(),
                "getCourseChapterList", obj);
    }

    public static void getCourseChapterList(android.os.Handler resultHandler,
                                            String courseId, String courseVersionId, String chapterId) {
        Object[] obj = new Object[3];
        // courseId is likewise passed through unchanged; only the version and chapter ids are
        // defaulted.
        obj[0] = courseId;
        if (courseVersionId == null) {
            courseVersionId = "";
        }
        obj[1] = courseVersionId;
        if (chapterId == null) {
            chapterId = "";
        }
        obj[2] = chapterId;

        HttpTaskManager.getInstance().setTask(1797,
                resultHandler,
                CousreNetwork.class.getName(),
                "getCourseChapterList", obj);
    }

    /**
     * 记录视频播放
     */
    public static void coursePlayRecord(android.os.Handler resultHandler,
                                        String courseId, String courseVersionId) {
        // Both ids are defaulted before the array is built, so this request never carries a null
        // id.
        if (courseId == null) {
            courseId = "";
        }

        if (courseVersionId == null) {
            courseVersionId = "";
        }

        Object[] obj = new Object[2];
        obj[0] = courseId;
        obj[1] = courseVersionId;

        HttpTaskManager.getInstance().setTask(514,
                resultHandler,
                CousreNetwork.class.getName(),
                "coursePlayRecord", obj);
    }

    /**
     * 获取弹题配置信息
     */
    public static void getPopQuestionConfig(android.os.Handler resultHandler,
                                            String courseId, String courseVersionId, int mark) {
        // Only mark is converted: String.valueOf(3) gives "3". The two ids pass through unchanged,
        // nulls included.
        Object[] obj = new Object[3];
        obj[0] = courseId;
        obj[1] = courseVersionId;
        obj[2] = String.valueOf(mark);

        HttpTaskManager.getInstance().setTask(521,
                resultHandler,
                CousreNetwork.class.getName(),
                "getPopQuestionConfig", obj);
    }

    /**
     * 获取课程资源
     */
    public static void getCourseResourceInfo(Handler handler, String courseId,
                                             String courseVersionId, Integer type) {
        // type stays a boxed Integer and may be null; unlike mark above, it is not turned into a
        // String.
        Object[] obj = new Object[3];
        obj[0] = courseId;
        obj[1] = courseVersionId;
        obj[2] = type;

        HttpTaskManager.getInstance().setTask(778,
                handler,
                CousreNetwork.class.getName(),
                "getCourseResourceInfo", obj);
    }
}
