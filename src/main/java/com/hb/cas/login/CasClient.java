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

	private String casDomain;

	private String businessDomain;

	private LoginAbnormalListener loginAbnormalListener;

	public CasClient(String casDomain,
			String businessDomain, String host, String relativePath,
			String homePath, String loginPath) {
		this.casDomain = casDomain;
		this.businessDomain = businessDomain;
		this.host = host;
		this.relativePath = relativePath;
		this.casPath = homePath + relativePath;
		this.loginPath = loginPath;
	}

	public ResultObject accountLogin(Handler uIHandler, String account,
			String password) {
		CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		CasWebLogin.setIsDebug(true);
		String casUrl = "";
		if (host != null) {
			try {
				casUrl = CasWebLogin.login(casDomain,
						businessDomain, casPath, "http://" + host + loginPath,
						account, password);
				if (casUrl == null || casUrl.equals("")) {
					loginAbnormalListener.onLoginAbnormal();
					Log.e("cas error", "cas认证异常");
				}
				model = JSON.parseObject(casUrl, CASModel.class);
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
	
	public ResultObject accountLoginThirdParty(Handler uIHandler, String type, String openId, 
			String accessToken, String nickname, String figureUrl, String gender) {
		CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		CasThirdPartyLogin.setIsDebug(true);
		String casUrl = "";
		if (host != null) {
			try {
				casUrl = CasThirdPartyLogin.login(casDomain,
						businessDomain, casPath, "http://" + host + loginPath,
						type, openId, accessToken, nickname, figureUrl, gender);
				if (casUrl == null || casUrl.equals("")) {
					loginAbnormalListener.onLoginAbnormal();
					Log.e("cas error", "cas认证异常");
				}
				model = JSON.parseObject(casUrl, CASModel.class);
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

	public ResultObject updateBussinessCookie(Handler uIHandler) {
		CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		CasWebLogin.setIsDebug(true);
		String casUrl = "";
		if (host != null) {
			try {
				casUrl = CasWebLogin
						.updateBussinessCookie(casDomain,
								businessDomain, casPath,
								"http://" + host + loginPath);
				if (casUrl == null || casUrl.equals("")) {
					loginAbnormalListener.onLoginAbnormal();
					Log.e("cas error", "cas认证异常");
				}
				model = JSON.parseObject(casUrl, CASModel.class);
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
