/*
 * Performs the exam server calls that ExamApi queues, each as a static method. Each method puts
 * its inputs into a HashMap, wraps it in a RequestObject and posts the object's toString() to
 * PaperManager's exam server host with an ExamApiConstants path. It then parses the reply into a
 * ResultObject with fastjson. Login posts through postRequestPortal_hbLogin and the rest through
 * postRequestPortal_hb. Any exception inside a try block is logged and becomes a null result, so
 * callers must handle null. Only submitSingleQuestionAnswer can skip the network: for source type
 * 2 it judges the answer locally and parses a reply built by buildAnswerJson.
 */
package com.hb.paper.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.log.Logger;
import com.hb.paper.PaperManager;
import com.hb.paper.net.http.HttpRequests;
import com.hb.paper.net.interfaces.ExamApiConstants;
import com.hb.cas.net.model.RequestObject;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试处理类
 * 
 */
public class ExamNetwork {
	/**
	 * Sends the platform and user identifiers unchanged, plus the paper's async flag under the key
	 * isAsync.
	 */
	public static ResultObject examLogin(ExamPlatformInfo platformInfo) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("projectId", platformInfo.getProjectId());
		map.put("subProjectId", platformInfo.getSubProjectId());
		map.put("platformId", platformInfo.getPlatformId());
		map.put("platformVersionId", platformInfo.getPlatformVersionId());
		map.put("unitId", platformInfo.getUnitId());
		map.put("organizationId", platformInfo.getOrganizationId());
		map.put("userId", platformInfo.getUserId());
		map.put("isAsync", platformInfo.isAsyncExaminePaper());
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			String json = HttpRequests.postRequestPortal_hbLogin(PaperManager.getInstance().getExamServerHost(), ExamApiConstants.URL_EXAM_LOGIN, info.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			Logger.e("network","examLogin  error:",ex);
		}
		return result;
	}

	/****
	 * 根据考试轮次获取考卷
	 */
	public static ResultObject fetchForExam(String examRoundId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("examRoundId", examRoundId);
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			String json = HttpRequests.postRequestPortal_hb(PaperManager.getInstance().getExamServerHost(), ExamApiConstants.URL_FETCH_FOR_EXAM, info.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			Logger.e("network","fetchForExam  error:",ex);
		}
		return result;
	}

	/***
	 * 根据考卷获取最新的试卷
	 */
	public static ResultObject lookForExam(String viewLastOne, String answerExamPaperId, String historyAnswerExamPaperId) {
		// The ids go as given, and viewLastOne stays the "true" or "false" text made by ExamApi
		// rather than a boolean.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("viewLastOne", viewLastOne);
		map.put("answerExamPaperId", answerExamPaperId);
		map.put("historyAnswerExamPaperId", historyAnswerExamPaperId);
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			String json = HttpRequests.postRequestPortal_hb(PaperManager.getInstance().getExamServerHost(), ExamApiConstants.URL_LOOK_FOR_EXAM, info.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			Logger.e("network","lookForExam  error:",ex);
		}
		return result;
	}

	/**
	 * 服务端讲答题信息存储指令
	 */
	public static ResultObject subExamAnwer(ReplyDto replyDto, String end) {
		// The ReplyDto goes into the map as one object, not split into fields; end is the text
		// form of a boolean.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("replyDto", replyDto);
		map.put("end", end);
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			String json = HttpRequests.postRequestPortal_hb(PaperManager.getInstance().getExamServerHost(), ExamApiConstants.URL_SUBMIT_EXAM_ANSWER, info.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			Logger.e("network","subExamAnwer  error:",ex);
		}
		return result;
	}

	/**
	 * 获取问题信息
	 */
	public static ResultObject getQuestionById(List<String> quizIdList, String quizSourceType) {
		// This parse sits outside the try block, so non-numeric text throws NumberFormatException
		// to the caller instead of giving a null result.
		int configTypeInt = Integer.valueOf(quizSourceType);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The id list is sent only for source type 1. For example, "1" sends quizIdList and
		// quizSourceType 1, while "2" sends quizSourceType 2 alone and drops the ids.
		if (configTypeInt == 1) {
			map.put("quizIdList", quizIdList);
		}
		// Sent as a number, not as the text received.
		map.put("quizSourceType", configTypeInt);
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			String json = HttpRequests.postRequestPortal_hb(PaperManager.getInstance().getExamServerHost(), ExamApiConstants.URL_GET_QUESTION_BY_ID, info.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			Logger.e("network","getQuestionById  error:",ex);
		}
		return result;
	}

	/**
	 * 提交单个题的答案
	 */
	public static ResultObject subQuizAns(AnswerItemModel answerItem, ArrayList<String> newAnswersResult) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Replaces the item's answer list with the copy made in ExamApi, so the caller's
		// AnswerItemModel is changed before the request is made.
		answerItem.setAnswersResult(newAnswersResult);
		map.put("answersResult", answerItem.getAnswersResult());
		map.put("answerExamPaperId", answerItem.getAnswerExamPaperId());
		map.put("index", answerItem.getIndex());
		map.put("subIndex", answerItem.getSubIndex());
		map.put("submitType", answerItem.getSubmitType());
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			String json = HttpRequests.postRequestPortal_hb(PaperManager.getInstance().getExamServerHost(), ExamApiConstants.URL_SUBMIT_QUIZ_ANSWER, info.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			Logger.e("network","subQuizAns  error:",ex);
		}
		return result;
	}

	/**
	 * 弹题问答提交答案
	 */
	public static ResultObject submitSingleQuestionAnswer(PopQuestionAnswerModel answerInfo, ArrayList<String> newAnswersResult, String quizSourceType, QuestionModel question) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Stores the copied answers back into answerInfo before either branch runs, so the model
		// is changed even when no request is sent.
		answerInfo.setAnswer(newAnswersResult);
		map.put("popQuestionAnswerInfoDto", answerInfo);
		RequestObject info = new RequestObject();
		info.setData(map);
		ResultObject result = null;
		try {
			String json = "";
			// Here quizSourceType is the text form of the int given to ExamApi, so "2" means the
			// value 2; a null source type throws and gives a null result.
			if (quizSourceType.equals("2")) {
				//状态为2时在本地判断答案，不请求服务端
				boolean isCorrect=question.getAnswerResult(question,newAnswersResult);
				// The local check uses the question's own getAnswerResult; a null question throws
				// here, and the method returns null.
				json = buildAnswerJson(isCorrect);
			} else {
				// Any other source type sends the whole answerInfo to the server under the key
				// popQuestionAnswerInfoDto.
				json = HttpRequests.postRequestPortal_hb(PaperManager.getInstance().getExamServerHost(), ExamApiConstants.URL_SUBMIT_SINGLE_QUESTION_ANSWER, info.toString());
			}
			// Both branches end in the same parse, so a local verdict reaches the caller in the
			// same ResultObject form as a server reply.
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception ex) {
			Logger.e("network","submitSingleQuestionAnswer  error:",ex);
		}
		return result;
	}

	/**
	 * Builds a reply with head code 200, an empty message, an empty answeredQuestionId and
	 * answerResult set to the flag. For isCorrect=false the data section reads
	 * "answerResult":false.
	 */
	private static String buildAnswerJson(boolean isCorrect) {
		StringBuffer content = new StringBuffer();
		content.append("{");
		content.append("\n");
		content.append("    \"head\": {");
		content.append("\n");
		content.append("        \"code\": 200,");
		content.append("\n");
		content.append("        \"message\": \"\"");
		content.append("\n");
		content.append("    },");
		content.append("\n");
		content.append("    \"data\": {");
		content.append("\n");
		content.append("        \"answeredQuestionId\": \"\",");
		content.append("\n");
		content.append("        \"answerResult\":");
		// StringBuffer.append(boolean) writes the bare word true or false, so answerResult parses
		// as a JSON boolean, not a string.
		content.append(isCorrect);
		content.append("\n");
		content.append("    }");
		content.append("\n");
		content.append("}");
		return content.toString();
	}
}
