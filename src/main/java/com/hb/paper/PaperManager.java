/*
 * Process-wide singleton that holds the exam server address, the current user and a login flag.
 * setPopQuestionAddress rebuilds the server address and also overwrites two static paths in
 * ExamApiConstants, so its effect reaches every later reader of those fields.
 */
package com.hb.paper;

import com.hb.paper.net.interfaces.ExamApiConstants;
import com.hb.paper.net.model.user.UserModel;

/**
 * 试卷库总管理类：考试服务地址、当前用户、登录状态
 */
public class PaperManager {
    private static PaperManager instance;
    /**
     * Holds the empty string until it is set directly or through setPopQuestionAddress.
     */
    private String examServerHost = "";
    /**
     * Null until setCurrentUser is first called; after that it is never null.
     */
    private UserModel currentUser;
    private boolean userLogin = false;

    private PaperManager() {
    }

    /**
     * synchronized makes lazy creation give a single instance even when several threads reach it
     * first at the same time.
     */
    public static synchronized PaperManager getInstance() {
        if (instance == null) {
            instance = new PaperManager();
        }
        return instance;
    }

    public String getExamServerHost() {
        return examServerHost;
    }

    public void setExamServerHost(String examServerHost) {
        this.examServerHost = examServerHost;
    }

    public UserModel getCurrentUser() {
        return currentUser;
    }

    /**
     * @param currentUser 当前登录用户，为null时使用空用户
     */
    public void setCurrentUser(UserModel currentUser) {
        this.currentUser = currentUser == null ? new UserModel() : currentUser;
    }

    public boolean isUserLogin() {
        return userLogin;
    }

    public void setUserLogin(boolean loginState, int ret) {
        userLogin = loginState;
    }

    /**
     * 弹题接口指向考试服务
     *
     * @param mobilePathFormat 服务地址格式，如 "http://%s/"
     * @param examServeDomain  考试服务域名
     * @param findPath         取题接口
     * @param submitPath       答题接口
     */
    public void setPopQuestionAddress(String mobilePathFormat, String examServeDomain, String findPath, String submitPath) {
        examServerHost = String.format(mobilePathFormat, examServeDomain);
        ExamApiConstants.URL_GET_QUESTION_BY_ID = findPath;
        ExamApiConstants.URL_SUBMIT_SINGLE_QUESTION_ANSWER = submitPath;
    }
}
