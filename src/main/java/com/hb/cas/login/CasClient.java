/*
 * Runs CAS logins for an Android client and turns the CAS reply into a ResultObject with a status
 * header. The constructor combines its arguments into a CAS domain and a business-server domain.
 * Each public method passes these domains and the URL templates to a static method of CasWebLogin
 * or CasThirdPartyLogin, parses the returned JSON into a CASModel and maps its state flag to a
 * code. The listener set through setOnLoginAbnormal is called whenever the returned string is null
 * or empty, so it must be set before any login or refresh call.
 */
package com.hb.cas.login;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.CASModel;
import com.hb.cas.net.model.ResultHeader;
import com.hb.cas.net.model.ResultObject;

public class CasClient {

	private String host;

	private String relativePath;

	private String casPath;

	private String loginPath;

	private String casUrlTemplate;

	private String targetUrlTemplate;

	private LoginAbnormalListener loginAbnormalListener;

	public CasClient(String casUrlTemplate,
			String targetUrlTemplate, String host, String relativePath,
			String homePath, String loginPath) {
		this.casUrlTemplate = casUrlTemplate;
		this.targetUrlTemplate = targetUrlTemplate;
		this.host = host;
		this.relativePath = relativePath;
		// casPath is what gets passed on as the CAS domain: homePath "a" and relativePath "/b"
		// give "a/b".
		this.casPath = homePath + relativePath;
		this.loginPath = loginPath;
	}

	public ResultObject accountLogin(Handler uIHandler, String account,
			String password) {
		CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		CasWebLogin.setIsDebug(true);
		String casResponse = "";
		if (host != null) {
			try {
				casResponse = CasWebLogin.login(casUrlTemplate,
						targetUrlTemplate, casPath, "http://" + host + loginPath,
						account, password);
				if (casResponse == null || casResponse.equals("")) {
					loginAbnormalListener.onLoginAbnormal();
					Log.e("cas error", "cas认证异常");
				}
				// A null or empty reply still reaches this parse after the listener runs. When no
				// model comes out, the head gets 501 and a fixed failure message. An exception
				// anywhere in the block is only logged, and the result is left with no head.
				model = JSON.parseObject(casResponse, CASModel.class);
				ResultHeader head = new ResultHeader();
				if (model == null) {
					head.setCode(501);
					head.setMessage("登录失败");
				} else {
					// A true state maps to 200 and anything else to 501. In both cases the message
					// is the msg field of the CAS reply.
					if (model.isState()) {
						head.setCode(200);// 处理cas返回码与接口的直接的区别
					} else {
						head.setCode(501);
					}
					head.setMessage(model.getMsg());
				}
				result.setHead(head);
			} catch (Exception e) {
				Log.e("cas error", "cas请求格式有误");
			}
		}
		return result;
	}
	
	/**
	 * Same flow as accountLogin, but the credentials are a third-party type, openId and
	 * accessToken plus profile data, sent through CasThirdPartyLogin.
	 */
	public ResultObject accountLoginThirdParty(Handler uIHandler, String type, String openId, 
			String accessToken, String nickname, String figureUrl, String gender) {
		CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		CasThirdPartyLogin.setIsDebug(true);
		String casResponse = "";
		if (host != null) {
			try {
				casResponse = CasThirdPartyLogin.login(casUrlTemplate,
						targetUrlTemplate, casPath, "http://" + host + loginPath,
						type, openId, accessToken, nickname, figureUrl, gender);
				if (casResponse == null || casResponse.equals("")) {
					loginAbnormalListener.onLoginAbnormal();
					Log.e("cas error", "cas认证异常");
				}
				model = JSON.parseObject(casResponse, CASModel.class);
				ResultHeader head = new ResultHeader();
				if (model == null) {
					head.setCode(501);
					head.setMessage("登录失败");
				} else {
					if (model.isState()) {
						head.setCode(200);// 处理cas返回码与接口的直接的区别
					} else {
						head.setCode(501);
					}
					head.setMessage(model.getMsg());
				}
				result.setHead(head);
			} catch (Exception e) {
				Log.e("cas error", "cas请求格式有误");
			}
		}
		return result;
	}
	
	public void setOnLoginAbnormal(LoginAbnormalListener listener) {
		loginAbnormalListener = listener;
	}

	/**
	 * Refreshes the business-server session through CasWebLogin.updateBussinessCookie and uses a
	 * different code pair. The code is 20000 when state is true, and 10000 otherwise or when no
	 * model is parsed; in the no-model case the message is empty.
	 */
	public ResultObject updateBussinessCookie(Handler uIHandler) {
		CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		CasWebLogin.setIsDebug(true);
		String casResponse = "";
		if (host != null) {
			try {
				casResponse = CasWebLogin
						.updateBussinessCookie(casUrlTemplate,
								targetUrlTemplate, casPath,
								"http://" + host + loginPath);
				if (casResponse == null || casResponse.equals("")) {
					loginAbnormalListener.onLoginAbnormal();
					Log.e("cas error", "cas认证异常");
				}
				model = JSON.parseObject(casResponse, CASModel.class);
				ResultHeader head = new ResultHeader();
				if (model == null) {
					head.setCode(10000);
					head.setMessage("");
				} else {
					if (model.isState())
						head.setCode(20000);// 处理cas返回码与接口的直接的区别
					else
						head.setCode(10000);
					head.setMessage(model.getMsg());
				}
				result.setHead(head);
			} catch (Exception e) {
				Log.e("cas error", "cas请求格式有误");
			}
		}
		return result;
	}

	public interface LoginAbnormalListener {
		/**
		 * 登录异常
		 */
		public void onLoginAbnormal();
	}

}
