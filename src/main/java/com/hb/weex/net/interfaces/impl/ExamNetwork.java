/*
 * Posts a training class id to the business server's user/exam/getExamPaperReSult endpoint and
 * parses the reply with fastjson.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.RequestObject;
import com.hb.cas.net.model.ResultObject;
import com.hb.common.android.log.Logger;
import com.hb.weex.AppSession;
import com.hb.weex.net.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试结果（业务服务）
 */
public class ExamNetwork {

    /** 培训班最近一次考试的结果 */
    public static ResultObject getExamPaperReSult(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("trainingClassId", id);
        RequestObject requestObject = new RequestObject();
        // The request body is the RequestObject's toString output, carrying data {trainingClassId:
        // id}.
        requestObject.setData(map);

        ResultObject ro = null;

        try {
            // Any exception, whether from the request or from parsing, is logged and the method
            // returns null.
            String httpResult = HttpUtil.postRequestPortal_hb(AppSession.getInstance().getServerHost(),
                    "user/exam/getExamPaperReSult", requestObject.toString());
            ro = JSON.parseObject(httpResult, ResultObject.class);
        } catch (Exception e) {
            Logger.e("network", "getExamPaperReSult  error:", e);
        }
        return ro;
    }
}
