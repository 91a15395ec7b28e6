/*
 * Performs a two-step CAS login with third-party credentials and returns the body of the final
 * business-server request. login fetches the CAS login page, extracts the lt, execution and
 * eventId tokens and the form URL from it, and sends those with the third-party fields. It then
 * follows the location given in the JSON reply. The domains passed in are also stored in static
 * fields, so those hold the values from the most recent call.
 */
package com.hb.cas.login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.SSOLoginModel;
import com.hb.cas.net.model.SSOLoginResultModel;
import com.hb.cas.net.model.ThirdPartyCasLoginData;

import java.util.HashMap;
import java.util.Map;

public class CasThirdPartyLogin{

	/**
	 * Creates the CookieSyncManager singleton for this context and turns on cookie acceptance in
	 * the process-wide CookieManager.
	 */
	public static void init(final Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(true);
	}

	private static String casDomain = "";

	private static String businessDomain = "";

	public static void setIsDebug(boolean isDebug) {
	}

	/**
	 * 登录
	 */
	public static String login(final String casUrlTemplate,
			final String targetUrlTemplate, final String casDomain,
			final String businessDomain, final String type, final String openId,
			final String accessToken, final String nickname, String figureUrl, String gender) throws Exception {
		String result = null;
		if (casDomain == null || "".equals(casDomain)) {
			throw new Exception("Cas 域名不能为空");
		}
		if (businessDomain == null || "".equals(businessDomain)) {
			throw new Exception("业务服务器的域名不能为空");
		}
		CasThirdPartyLogin.casDomain = casDomain;
		CasThirdPartyLogin.businessDomain = businessDomain;
		// Each template receives its domain through String.format, so a template "%s/login" with
		// domain "d" gives "d/login". A template without a format specifier comes back unchanged,
		// because extra arguments are ignored.
		String casUrl = String.format(casUrlTemplate, CasThirdPartyLogin.casDomain);
		String targetUrl = String.format(targetUrlTemplate,
				CasThirdPartyLogin.businessDomain);

		Map<String, Object> loginPageParams = new HashMap<String, Object>();

		// 目标url
		loginPageParams.put("TARGET", targetUrl);
		loginPageParams.put("js", "");
		loginPageParams.put("callback", "processLogin");

		String webResponse = HttpRequester.getRequest(casUrl,
				loginPageParams, null, "utf-8", false, false);

		// 获取SSOLOginMOdel
		int ssoLoginBegin = webResponse.indexOf("ssoLogin=");
		// A page without the "ssoLogin=" marker ends the login with null instead of an exception.
		// CasClient then notifies its listener.
		if (ssoLoginBegin >= 0)
			ssoLoginBegin = ssoLoginBegin + "ssoLogin=".length();
		else {
			Log.e("cas error", "cas第一步请求返回格式有误.");
			return null;
		}
		// The object literal runs up to the first closing brace after the marker. Its bare keys
		// lt, execution and eventId are then quoted, turning {lt:'a',...} into {"lt":'a',...}, so
		// the text can be parsed into SSOLoginModel.
		int ssoLoginEnd = webResponse.indexOf("}", ssoLoginBegin);
		String ssoLoginJson = webResponse.substring(ssoLoginBegin, ssoLoginEnd + 1)
				.replace("lt:", "\"lt\":")
				.replace("execution:", "\"execution\":")
				.replace("eventId:", "\"eventId\":");
		SSOLoginModel ssologinModel = JSON.parseObject(ssoLoginJson,
				SSOLoginModel.class);

		ThirdPartyCasLoginData casLoginModel = new ThirdPartyCasLoginData();
		casLoginModel.set_eventId(ssologinModel.get_eventId());
		casLoginModel.setLt(ssologinModel.getLt());
		casLoginModel.setExecution(ssologinModel.getExecution());
		casLoginModel.setType(type);
		casLoginModel.setOpenId(openId);
		casLoginModel.setAccessToken(accessToken);
		casLoginModel.setNickname(nickname);
		casLoginModel.setFigureUrl50(figureUrl);
		// The single figureUrl argument fills both the 50 and the 100 picture fields.
		casLoginModel.setFigureUrl100(figureUrl);
		casLoginModel.setGender(gender);

		// 第二步：获取提交表单的地址
		int secondStepUrlBegin = webResponse.indexOf("url: '")
				+ "url: '".length();
		// The form URL is the text between "url: '" and the next "',". If the opening marker is
		// absent, indexOf gives -1, so the start becomes -1 + 6 = 5.
		int secondStepUrlEnd = webResponse.indexOf("',", secondStepUrlBegin);
		String doLoginUrl = webResponse.substring(secondStepUrlBegin,
				secondStepUrlEnd);

		Map<String, Object> paramsLogin = FormDataBuilder
				.getFields(casLoginModel);

		Map<String, String> header = new HashMap<String, String>();
		header.put("Referer", businessDomain);
		String responseStr = HttpRequester.getRequest(doLoginUrl, paramsLogin,
				header, "utf-8", true, false);

		try {
			SSOLoginResultModel sSOLoginResultModel = JSON.parseObject(responseStr,
					SSOLoginResultModel.class);

			// Codes 603 and 610 both follow the returned location and return that body. Any other
			// code only logs and leaves the result null, and so does a parse failure caught below.
			if (sSOLoginResultModel.getCode() == 603) {
				result = HttpRequester.getRequest(
						sSOLoginResultModel.getLocation(), null, header,
						"utf-8", false, true);
			} else if (sSOLoginResultModel.getCode() == 610) {
				result = HttpRequester.getRequest(
						sSOLoginResultModel.getLocation(), null, header,
						"utf-8", false, true);
			} else {
				Log.e("cas error", "cas第二步请求发生错误.");
			}
		} catch (Exception ex) {
			if (ex.getMessage() != null)
				Log.e("cas error:", ex.getMessage().toString());
			ex.printStackTrace();
		}

		return result;
	}

}
