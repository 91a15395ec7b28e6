/*
 * Exam service endpoint paths kept as mutable static strings shared by the whole process; each
 * stays null until it is assigned.
 */
package com.hb.practice.net.interfaces;

/**
 * 考试服务接口地址（由 PracticeExamManager.setUrlParams 设置）
 */
public class ExamUrls {
	public static String fetchForExam;
	public static String lookForExam;
	public static String submitSingleQuestionAnswer;
	public static String submitAllQuestionAnswer;
	public static String examLogin;
}
