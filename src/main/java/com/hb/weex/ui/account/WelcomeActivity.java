/*
 * Shows the welcome layout, waits one second, then starts an automatic login through LoginManager
 * and opens WXPageActivity once a reply arrives. The delay is posted on the logo view, and the
 * reply comes back as a Handler message. navigateToMain turns the message's what code into
 * loginState before switching screens. The activity registers with EventBus on start and
 * unregisters in onDestroy.
 */
package com.hb.weex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hb.weex.R;
import com.hb.weex.login.LoginManager;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.weex.WXPageActivity;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

/**
 * 启动界面
 *
 */
public class WelcomeActivity extends BaseFragmentActivity {
	private final String logTag = WelcomeActivity.class.getSimpleName();

	private Handler handler;
	private int loginState;

	@Override
	protected void onMessageResult(int what, Object result) {}

	private void initUi() {
	}
	
	// 延时登陆
	private void startDelayedLogin() {
		EventBus.getDefault().register(this);
		// Posting on the logo view runs startAutoLogin on the main thread after 1000 ms, so the
		// Handler created there binds to the main looper.
		findViewById(R.id.ic_login_logo).postDelayed(new Runnable() {
			@Override
			public void run() {
				startAutoLogin();
			}
		}, 1000L);
	}
	
	private void navigateToMain(int what) {
		Intent intent;
		intent = new Intent(this, WXPageActivity.class);
		// Skipped if the activity is already finishing, so a late reply opens no second screen.
		// The what code maps as follows: 0 gives loginState 3, 3 gives 2, and any other value
		// gives 1.
		if (!isFinishing()) {
			if (what == 0) {
				loginState = 3;
			} else if (what == 3) {
				loginState = 2;
			} else {
				loginState = 1;
			}
			startActivity(intent);
			finish();
		}
	}
	
	private void startAutoLogin() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				navigateToMain(msg.what);
			}
		};
		new LoginManager().autoLogin(getBaseContext(), handler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initUi();
		startDelayedLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
	}
}
