/*
 * A serializable holder for the exam service domain and the paths of its fetch, look,
 * submit-single, submit-all and login endpoints, with a plain getter and setter for each field.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;

/**
 * 考试服务的接口地址
 */
public class PracticeExamInterfaceParams implements Serializable {
	/**
	 * All fields start as null; nothing here checks them or gives them a default.
	 */
	private String serverHotExamDomain;
	private String fetchForExam;
	private String lookForExam;
	/**
	 * The accessors are getSubmitSigleQuestionAnswer and setSubmitSigleQuestionAnswer, while the
	 * matching ExamUrls field is named submitSingleQuestionAnswer; keep each name as it stands
	 * when mapping between them.
	 */
	private String submitSigleQuestionAnswer;
	private String submitAllQuestionAnswer;
	private String examLogin;

	public String getServerHotExamDomain() {
		return serverHotExamDomain;
	}

	public void setServerHotExamDomain(String serverHotExamDomain) {
		this.serverHotExamDomain = serverHotExamDomain;
	}

	public String getFetchForExam() {
		return fetchForExam;
	}

	public void setFetchForExam(String fetchForExam) {
		this.fetchForExam = fetchForExam;
	}

	public String getLookForExam() {
		return lookForExam;
	}

	public void setLookForExam(String lookForExam) {
		this.lookForExam = lookForExam;
	}

	public String getSubmitSigleQuestionAnswer() {
		return submitSigleQuestionAnswer;
	}

	public void setSubmitSigleQuestionAnswer(String submitSigleQuestionAnswer) {
		this.submitSigleQuestionAnswer = submitSigleQuestionAnswer;
	}

	public String getSubmitAllQuestionAnswer() {
		return submitAllQuestionAnswer;
	}

	public void setSubmitAllQuestionAnswer(String submitAllQuestionAnswer) {
		this.submitAllQuestionAnswer = submitAllQuestionAnswer;
	}

	public String getExamLogin() {
		return examLogin;
	}

	public void setExamLogin(String examLogin) {
		this.examLogin = examLogin;
	}
}
