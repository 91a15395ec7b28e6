/*
 * Relative endpoint paths of the exam service, written with no leading slash so they follow a base
 * address that ends in "/". The fields are static and not final, so any assignment changes the
 * path for every later reader.
 */
package com.hb.paper.net.interfaces;

/**
 * 考试服务接口地址（相对于考试服务地址）
 */
public class ExamApiConstants {
    public static String URL_EXAM_LOGIN = "mobile/exam/examLogin";
    public static String URL_FETCH_FOR_EXAM = "mobile/exam/fetchForExam";
    public static String URL_LOOK_FOR_EXAM = "mobile/exam/lookForExam";
    public static String URL_SUBMIT_EXAM_ANSWER = "mobile/exam/submitExamAnswer";
    public static String URL_SUBMIT_QUIZ_ANSWER = "mobile/exam/submitQuizAnswer";
    /** 弹题：由 PaperManager.setPopQuestionAddress 设置 */
    public static String URL_GET_QUESTION_BY_ID = "mobile/mobilePopQuestion/findPopQuestionById";
    public static String URL_SUBMIT_SINGLE_QUESTION_ANSWER = "mobile/mobilePopQuestion/submitQuizAnswer";
}
