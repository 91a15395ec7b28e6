/*
 * Queues the exam network calls on the shared HttpTaskManager instead of making them directly.
 * Each method packs its arguments into an Object array and passes a task id, the caller's Handler,
 * the ExamNetwork class name and a method name string. Each method name string matches a static
 * ExamNetwork method, and the array order and types line up with that method's parameters. That is
 * why booleans and ints are turned into strings here. Each call uses a task id that no other
 * method here uses.
 */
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
	public static void examLogin(Handler handler, ExamPlatformInfo platformInfo) {
		Object[] args = new Object[] { platformInfo };
		HttpTaskManager.getInstance().setTask(39171, handler, ExamNetwork.class.getName(), "examLogin", args);
	}

	/***
	 * 获取用户试卷 id
	 */
	public static void fetchForExam(Handler handler, String examRoundId) {
		// String.valueOf leaves the id text unchanged but turns a null id into the text "null".
		Object[] args = new Object[] { String.valueOf(examRoundId) };
		HttpTaskManager.getInstance().setTask(39172, handler, ExamNetwork.class.getName(), "fetchForExam", args);
	}

	/******
	 * 根据考卷获取最新的试卷
	 */
	public static void lookForExam(Handler handler, boolean viewLastOne, String paperId, String historyId) {
		// viewLastOne becomes "true" or "false", and the ids go as text, in the order
		// ExamNetwork.lookForExam takes them.
		Object[] args = new Object[] { String.valueOf(viewLastOne), String.valueOf(paperId), String.valueOf(historyId) };
		HttpTaskManager.getInstance().setTask(39173, handler, ExamNetwork.class.getName(), "lookForExam", args);
	}

	/**
	 * 提交考卷结果
	 */
	public static void subExamAnwer(Handler handler, ReplyDto replyDto, boolean end) {
		Object[] args = new Object[] { replyDto, String.valueOf(end) };
		HttpTaskManager.getInstance().setTask(39170, handler, ExamNetwork.class.getName(), "subExamAnwer", args);
	}

	/**
	 * 获取问题信息
	 */
	public static void getQuestionById(Handler handler, List<String> questionIds, int quizSourceType) {
		// The list passes as is; only the source type becomes text, which
		// ExamNetwork.getQuestionById parses back to an int.
		Object[] args = new Object[] { questionIds, String.valueOf(quizSourceType) };
		HttpTaskManager.getInstance().setTask(39174, handler, ExamNetwork.class.getName(), "getQuestionById", args);
	}

	/**
	 * 提交单个题的答案
	 */
	public static void subQuizAns(Handler handler, AnswerItemModel answerItem) {
		// Copies the answers into a new ArrayList, the type ExamNetwork.subQuizAns declares; a
		// null answer list throws here before any task is queued.
		List<String> newAnswersResult = new ArrayList<String>();
		newAnswersResult.addAll(answerItem.getAnswersResult());
		Object[] args = new Object[] { answerItem, newAnswersResult };
		HttpTaskManager.getInstance().setTask(39169, handler, ExamNetwork.class.getName(), "subQuizAns", args);
	}

	/**
	 * 弹题问答提交答案
	 */
	public static void submitSingleQuestionAnswer(Handler handler, PopQuestionAnswerModel answerInfo, int sourceType, QuestionModel question) {
		// Same copy as in subQuizAns, taken from the pop-up answer's list; the question goes along
		// so ExamNetwork can judge the answer locally when sourceType is 2.
		List<String> newAnswersResult = new ArrayList<String>();
		newAnswersResult.addAll(answerInfo.getAnswer());
		Object[] args = new Object[] { answerInfo, newAnswersResult, String.valueOf(sourceType), question };
		HttpTaskManager.getInstance().setTask(39175, handler, ExamNetwork.class.getName(), "submitSingleQuestionAnswer", args);
	}
}
