/*
 * Lets the user log in with a phone number and password, then fetches the user profile and opens
 * the course detail screen. onCreate reads the intent extras, binds the views and prefills the
 * fields from the last saved account. A tap on the login button runs attemptLogin, which validates
 * the input and sends the request. The reply reaches onMessageResult, which clears the
 * loginInProgress guard and hands a 258 message to handleLoginResult; on success, UserInfoFetcher
 * loads the profile and its SaveCallback decides whether to move on. The back key closes the whole
 * application.
 */
package com.hb.weex.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.hb.weex.AppSession;
import com.hb.weex.MyApplication;
import com.hb.weex.R;
import com.hb.weex.util.PasswordValidator;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.login.UserInfoFetcher;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.cas.net.model.ResultObject;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.ui.widget.ClearEditText;

import org.android.eventbus.eventbus.EventBus;

public class AccountLoginActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * These are intent extra keys: GET_PHONE_NUMBER holds a phone string and ACTION_FLAG holds an
	 * int, where -1 makes setupListeners start with empty fields.
	 */
	public static String     GET_PHONE_NUMBER         = ".GET_PHONE_NUMBER";
	// ACTION_FLAG
	public static String     ACTION_FLAG              = ".ACTION_FLAG";
	private int           actionFlag = 0;

	private String        initialPhone     	= "";
	// VIEW
	private ClearEditText phoneInput;
	private ClearEditText passwordInput;
	private Button        loginButton;
	private CheckedTextView passwordCheck;
	private TextView       forgetPassword;
	private DBAccount     lastAccount;
	private boolean       loginInProgress          = false;		// 防止多次点击登录按钮
	
	private String phone;
	private String password;

	private void bindViews() {
		forgetPassword = (TextView) findViewById(R.id.txt_login_forget);
		phoneInput = (ClearEditText) findViewById(R.id.edtTxt_login_phone);
		passwordInput = (ClearEditText) findViewById(R.id.edtTxt_login_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		passwordCheck = (CheckedTextView) findViewById(R.id.btn_showPassword);
	}

	private void readIntentExtras(Intent intent) {
		initialPhone = intent.getStringExtra(GET_PHONE_NUMBER);
		actionFlag = intent.getIntExtra(ACTION_FLAG, 0);
	}

	@Override
	protected void onMessageResult(int what, Object result) {
	    if (isFinishing() || result == null) {
    		return;
    	}
	    // Cleared on any non-null reply, so the next tap on the login button is accepted again.
	    this.loginInProgress = false;
	    switch (what) {
    		case 258:
    			handleLoginResult((ResultObject)result);
    			break;
			default:
				break;
		}
	}
	
	/**
	 * 处理登录返回
	 * @param result
	 */
	private void handleLoginResult(ResultObject result) {
	    unLockLoadData();
		if (!isFinishing()) {
			// Code 200 moves on to the profile fetch under a new loading message; 501 ends
			// silently; any other code shows the login failure toast.
			if (result.getHead().getCode() == 200) {
				lockLoadData(getResources().getString(R.string.get_user_info_ing));
				UserInfoFetcher userInfoFetcher = new UserInfoFetcher();
				// getUserInfo runs only when phone or password is non-null, but setSaveCallback is
				// called either way.
				if (phone != null || password != null) {
					userInfoFetcher.getUserInfo(phone, password);
				}
				userInfoFetcher.setSaveCallback(new UserInfoFetcher.SaveCallback() {
				    
		            @Override
		            public void saveUserInfo(int result) {
		                unLockLoadData();
		                // A result of 1 means the profile was saved: the app context is refreshed,
		                // the course detail screen opens with fixed extras and CLEAR_TOP, and this
		                // screen finishes. A result of 0 shows a failure toast; other values only
		                // remove the loading view.
		                if (result == 1) {
		                	ToastUtils.showToast(AccountLoginActivity.this, getResources().getString(R.string.login_success));
		                	AppConfigManager.getInstance().updateApplicationContext();		
							Intent intent = new Intent(AccountLoginActivity.this, CourseDetailActivity.class);
							intent.putExtra(".PARAM_TRAIN_ID","25d0e742a0f745beaf0836db13dcdad0");
							intent.putExtra(".mParamLessonId","3bbabf011ece42baaf736295fb726789");
							intent.putExtra(".mParamCourseType",3);
							intent.putExtra(".mParamPlayModel","1");
							intent.putExtra(".mParamCourseName","0208新的课程3");
							intent.putExtra(".PARAM_COURSEWARE_ID","");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							AccountLoginActivity.this.finish();
		                } else if (result == 0) {
		                	ToastUtils.showToast(AccountLoginActivity.this, getResources().getString(R.string.get_user_info_fail));
		                }
		                unLockLoadData();
		            }
		        });
			} else if (result.getHead().getCode() != 501) {
				ToastUtils.showToast(this, R.string.login_cas_fail);
			}
		}
	}

	private void setupListeners() {
		EventBus.getDefault().register(this);
		loginButton.setOnClickListener(this);
		forgetPassword.setOnClickListener(this);
		passwordCheck.setOnClickListener(this);
		AppSession.getInstance().setLauncherLogin(false);
		
		// 默认加载最近一次登录的账号和密码
		lastAccount = DbAccountDao.getLastAccount();
		// A flag of -1 ignores the saved account and clears both fields; otherwise each saved
		// value that is non-null is copied into its field.
		if (actionFlag == -1)
		{
			phoneInput.setText("");
			passwordInput.setText("");
		} else if ((lastAccount != null))
		{
			if (lastAccount.getAccount() != null)
			{
				phoneInput.setText(lastAccount.getAccount());
			}

			if (lastAccount.getPassword() != null)
			{
				passwordInput.setText(lastAccount.getPassword());
			}
		}

	}

	// 登录过程
	private synchronized void attemptLogin() {
	    // Both fields are read before the guard, so phone and password hold the latest input even
	    // when the call returns early.
	    phone = phoneInput.getText().toString();
		password = passwordInput.getText().toString();
		

		if (loginInProgress) {
			return;
		}
		if (phone == null || phone.equals("")) {
			ToastUtils.showToast(this, getResources().getString(R.string.please_input_tel));
			return;
		}
		if (password == null || password.equals("")) {
			ToastUtils.showToast(this, getResources().getString(R.string.please_input_pwd));
			return;
		}
		// isPwd returns an empty string for an accepted password and otherwise returns the message
		// that is shown to the user.
		String pwdResult = PasswordValidator.getInstance().isPwd(password);

		if (!pwdResult.equals("")) {
			
			ToastUtils.showToast(this, pwdResult);
			return;
		}

		// Set before the request so that further taps return at the guard above until
		// onMessageResult clears it.
		loginInProgress = true;

		phone = phoneInput.getText().toString();
		password = passwordInput.getText().toString();
		lockLoadData(getResources().getString(R.string.login_ing));
		AccountInterface.accountLogin(unlockHandler, phone, password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{

		case R.id.btn_login:
			attemptLogin();
			break;

		case R.id.btn_showPassword:
			passwordCheck.toggle();
			// A checked box shows the password as plain text; an unchecked box masks it again.
			passwordInput.setTransformationMethod(passwordCheck.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountlogin);

		// readIntentExtras must run before setupListeners, which reads actionFlag, and bindViews
		// must also run before it, since it sets listeners and text on the views.
		readIntentExtras(getIntent());
		bindViews();
		setupListeners();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Back finishes this screen and exits the application; returning true consumes the key
			// so the default handling does not also run.
			finish();
		    MyApplication.exitApplication();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
