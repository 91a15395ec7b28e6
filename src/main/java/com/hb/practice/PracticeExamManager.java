/*
 * Holds process-wide exam-service state in one lazily created instance: the Android context, the
 * current user, the exam server domain and a login flag. setUrlParams stores the domain, copies
 * endpoint paths into static ExamUrls fields and then starts a login through ExamApi. The reply to
 * that login arrives at loginHandler. The login flag is separate and changes only when
 * setUserLogin is called.
 */
package com.hb.practice;

import android.content.Context;
import android.os.Message;

import com.hb.common.android.log.Logger;
import com.hb.paper.net.interfaces.ResultHandler;
import com.hb.practice.net.interfaces.ExamApi;
import com.hb.practice.net.interfaces.ExamUrls;
import com.hb.cas.net.model.ResultObject;
import com.hb.practice.net.model.exam.PracticeExamInterfaceParams;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.paper.net.model.user.UserModel;

/**
 * 考试模块总管理类
 * 
 */
public class PracticeExamManager {
	// 密钥
	public static String signingSecret = "YOUR_SIGNING_SECRET";
	protected Context context;
	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static PracticeExamManager instance;
	private UserModel currentUser;
	private String examDomain;// 考试接口域名
	private String mobilePathFormat = "%smobile/"; // 考试接口地址后缀
	private boolean loggedIn = false;// 登录状态
	/**
	 * Receives the reply to the login started by loginExam; only a message with code 39171 that
	 * carries a ResultObject is inspected.
	 */
	private ResultHandler loginHandler = new ResultHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null || msg.obj == null||!(msg.obj instanceof ResultObject)) {
				return;
			}
			ResultObject resultObject =(ResultObject)msg.obj ;
			if(resultObject==null){
				return ;
			}
			switch (msg.what) {
			case 39171: {
				// A head code of 200 is only logged; loggedIn is not changed here but through
				// setUserLogin.
				if (resultObject.getHead().getCode() == 200) {
					Logger.d("", "考试服务登录成功");

				}
				break;
			}
			default:
				break;
			}
		}

	};

	private PracticeExamManager() {
	}

	public static PracticeExamManager getInstance() {
		if (instance == null) {
			instance = new PracticeExamManager();
		}

		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 获取当前登录用户
	 * 
	 * @return
	 */
	public UserModel getCurrentUser() {
		if (currentUser == null) {

		}

		return currentUser;
	}

	/**
	 * 获取服务器地址
	 * 
	 * @return
	 */
	public String getExamServerHost() {
		// examDomain stays null until setUrlParams runs, so this needs that call first or endsWith
		// throws. Example: "host/" and "host" both give "host/mobile/".
		String examServerHost = getExamDomain();

		if (examServerHost.endsWith("/")) {
			examServerHost += "mobile/";
		} else {
			examServerHost += "/mobile/";
		}
		return examServerHost;
	}

	public boolean isUserLogin() {
		return loggedIn;
	}

	/**
	 * 设置当前上下文
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 设置当前登录用户
	 * 
	 * @param currentUser
	 *            当前登录用户，为null时使用空用户
	 */
	public void setCurrentUser(UserModel currentUser) {
		// 设置当前用户
		if (currentUser == null)
			this.currentUser = new UserModel();
		else
			this.currentUser = currentUser;
		if (!"".equals(this.currentUser.getUserId())) {

		}
	}
  
	/**
	 * 设置考试服的域名及接口地址等信息，并登录考试服务
	 */
	public void setUrlParams(PracticeExamPlatformInfo platformInfo,
			PracticeExamInterfaceParams practiceExamInterfaceParams) {
		this.examDomain = platformInfo.getExamServeDomain();
		this.mobilePathFormat = practiceExamInterfaceParams.getServerHotExamDomain();
		// The ExamUrls fields are static, so these paths apply process-wide; all of them are
		// assigned before loginExam starts the login.
		ExamUrls.fetchForExam = practiceExamInterfaceParams.getFetchForExam();
		ExamUrls.lookForExam = practiceExamInterfaceParams.getLookForExam();
		ExamUrls.submitSingleQuestionAnswer = practiceExamInterfaceParams.getSubmitSigleQuestionAnswer();
		ExamUrls.submitAllQuestionAnswer = practiceExamInterfaceParams.getSubmitAllQuestionAnswer();
		ExamUrls.examLogin = practiceExamInterfaceParams.getExamLogin();
		loginExam(platformInfo);
	}
 
	/**
	 * 登录考试服务
	 */
	private void loginExam(PracticeExamPlatformInfo platformInfo) {
       ExamApi.examLogin(loginHandler, platformInfo);
	}

	/**
	 * 获取考试服域名
	 * @return
	 */
	private String getExamDomain() {
		return examDomain;
	}

	/**
	 * 设置登录结果
	 * 
	 * @param loginState
	 *            true：登录。false：注销
	 * @param ret
	 */
	public void setUserLogin(boolean loginState, int ret) {
		Logger.d("", "loginState>>" + loginState);
		// Only this method changes loggedIn, which isUserLogin returns.
		loggedIn = loginState;

		if (loginState) {

		}

	}
}
