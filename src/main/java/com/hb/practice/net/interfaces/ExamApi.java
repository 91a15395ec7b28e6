/*
 * Logs in to the exam service in two steps. examLogin hands HttpTaskManager a task with the id
 * 39171, the handler, this class's name, the method name "login" and the platform info as its
 * argument. login then builds the request data from the platform info, posts it to the exam server
 * host at the ExamUrls.examLogin path, and parses the reply into a ResultObject. HttpTaskManager
 * decides which thread runs login and how the handler gets the result.
 */
package com.hb.practice.net.interfaces;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.RequestObject;
import com.hb.cas.net.model.ResultObject;
import com.hb.common.android.log.Logger;
import com.hb.paper.net.http.HttpRequests;
import com.hb.paper.net.http.HttpTaskManager;
import com.hb.practice.PracticeExamManager;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;

import java.util.HashMap;

public class ExamApi {
	/**
	 * 登录考试服务
	 */
	public static void examLogin(Handler handler, PracticeExamPlatformInfo platformInfo) {
		// The array holds login's single parameter, the platform info.
		Object[] args = new Object[] { platformInfo };
		HttpTaskManager.getInstance().setTask(39171, handler, ExamApi.class.getName(), "login", args);
	}

	/**
	 * 考试服务登录请求（后台线程）
	 */
	public static ResultObject login(PracticeExamPlatformInfo platformInfo) {
		// Each platform id is copied under its own key into the map that becomes the request data.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("projectId", platformInfo.getProjectId());
		map.put("subProjectId", platformInfo.getSubProjectId());
		map.put("platformId", platformInfo.getPlatformId());
		map.put("platformVersionId", platformInfo.getPlatformVersionId());
		map.put("unitId", platformInfo.getUnitId());
		map.put("organizationId", platformInfo.getOrganizationId());
		map.put("userId", platformInfo.getUserId());
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			// The host comes from PracticeExamManager and the path from the static
			// ExamUrls.examLogin, which is null until it is assigned.
			String json = HttpRequests.postRequestPortal_hbLogin(PracticeExamManager.getInstance().getExamServerHost(), ExamUrls.examLogin, info.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			// Any failure, whether a network error or JSON that cannot be parsed, is only logged,
			// and login then returns null, so callers must handle a null result.
			Logger.e("network", "practice examLogin error:", ex);
		}
		return result;
	}
}
