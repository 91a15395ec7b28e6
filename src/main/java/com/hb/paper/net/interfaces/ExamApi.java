package com.hb.paper.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpTaskManager;
import com.hb.paper.net.interfaces.impl.ExamNetwork;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;

import java.util.ArrayList;
import java.util.List;

public class ExamApi {
	/****
	 * 用户登录
	 */
	public static void examLogin(Handler mHand, ExamPlatformInfo platformInfo) {
		// Task arguments go in this array in the order of the ExamNetwork method's parameters; the
		// method name string must match that method exactly.
		Object[] arrayOfObject = new Object[] { platformInfo };
		// Each call uses its own task id, which presumably lets the Handler tell the replies
		// apart; keep the ids distinct across this class.
		HttpTaskManager.getInstance().setTask(39171, mHand, ExamNetwork.class.getName(), "examLogin", arrayOfObject);
	}

	/***
	 * 获取用户试卷 id
	 */
	public static void fetchForExam(Handler mHand, String examRoundId) {
		Object[] arrayOfObject = new Object[] { String.valueOf(examRoundId) };
		HttpTaskManager.getInstance().setTask(39172, mHand, ExamNetwork.class.getName(), "fetchForExam", arrayOfObject);
	}

	/******
	 * 根据考卷获取最新的试卷
	 */
	public static void lookForExam(Handler mHand, boolean view, String paperId, String historyId) {
		// Every value is sent as a String because the target method takes only String parameters;
		// a null id becomes the text "null".
		Object[] arrayOfObject = new Object[] { String.valueOf(view), String.valueOf(paperId), String.valueOf(historyId) };
		HttpTaskManager.getInstance().setTask(39173, mHand, ExamNetwork.class.getName(), "lookForExam", arrayOfObject);
	}

	/**
	 * 提交考卷结果
	 */
	public static void subExamAnwer(Handler mHand, ReplyDto replayInfo, boolean paogressStatus) {
		// The boolean goes through as the text "true" or "false" and reaches the server in the
		// "end" field.
		Object[] arrayOfObject = new Object[] { replayInfo, String.valueOf(paogressStatus) };
		HttpTaskManager.getInstance().setTask(39170, mHand, ExamNetwork.class.getName(), "subExamAnwer", arrayOfObject);
	}

	/**
	 * 获取问题信息
	 */
	public static void getQuestionById(Handler mHand, List<String> questionIds, int quizSourceType) {
		Object[] arrayOfObject = new Object[] { questionIds, String.valueOf(quizSourceType) };
		HttpTaskManager.getInstance().setTask(39174, mHand, ExamNetwork.class.getName(), "getQuestionById", arrayOfObject);
	}

	/**
	 * 提交单个题的答案
	 */
	public static void subQuizAns(Handler mHand, AnswerItemModel question) {
		List<String> newAnswersResult = new ArrayList<String>();
		// Copied into an ArrayList because the target method's parameter is declared as ArrayList.
		newAnswersResult.addAll(question.getAnswersResult());
		Object[] arrayOfObject = new Object[] { question, newAnswersResult };
		HttpTaskManager.getInstance().setTask(39169, mHand, ExamNetwork.class.getName(), "subQuizAns", arrayOfObject);
	}

	/**
	 * 弹题问答提交答案
	 */
	public static void submitSingleQuestionAnswer(Handler mHand, PopQuestionAnswerModel answerInfo, int questionState, QuestionModel question) {
		List<String> newAnswersResult = new ArrayList<String>();
		// Same copy as in subQuizAns, since submitSingleQuestionAnswer takes an ArrayList.
		newAnswersResult.addAll(answerInfo.getAnswer());
		Object[] arrayOfObject = new Object[] { answerInfo, newAnswersResult, String.valueOf(questionState), question };
		HttpTaskManager.getInstance().setTask(39175, mHand, ExamNetwork.class.getName(), "submitSingleQuestionAnswer", arrayOfObject);
	}
}
