/*
 * Queues one exam request: the given id goes as a one-element array to HttpTaskManager, with
 * request number 1553, the caller's Handler and ExamNetwork's getExamPaperReSult method name.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpTaskManager;
import com.hb.weex.net.interfaces.impl.ExamNetwork;

/**
 * 考试调用接口
 *
 */
public class ExamInterface {

    public static void getExamPaperReSult(Handler resultHandler, String id) {
        Object[] obj = new Object[1];
        obj[0] = id;

        HttpTaskManager.getInstance().setTask(1553,
                resultHandler,
                ExamNetwork.class.getName(),
                "getExamPaperReSult", obj);
    }
}
