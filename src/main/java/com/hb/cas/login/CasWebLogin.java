/*
 * Logs in to CAS with an account and password, or refreshes the business-server session, by
 * reading the CAS login page and following CAS redirects. Both methods return a JSON string with
 * msg and state, which CasClient parses. login fetches the page, reads the lt, execution and
 * eventId tokens and the form URL, posts them with the credentials, and follows the returned
 * location on code 603. updateBussinessCookie requests the same page without the callback
 * parameter and only follows a location when CAS answers with a JSON result. Both methods
 * overwrite the static domain fields on each call.
 */
package com.hb.cas.login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.CasLoginData;
import com.hb.cas.net.model.SSOLoginModel;
import com.hb.cas.net.model.SSOLoginResultModel;

import java.util.HashMap;
import java.util.Map;

public class CasWebLogin {

    private static Context appContext;

    /**
     * Keeps the context and prepares cookie handling: it creates the CookieSyncManager singleton
     * and sets the process-wide CookieManager to accept cookies.
     */
    public static void init(final Context context){
        appContext = context;
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    private static String casDomain = "";

    private static String businessDomain = "";

    public static void setIsDebug(boolean isDebug){
    }

    public static String login(final String casUrlTemplate,
                               final String targetUrlTemplate,
                               final String casDomain,
                               final String businessDomain,
                               final String account,
                               final String password) throws Exception {
        String result = null;
        // A null or empty domain is logged and thrown before any request is made. CasClient
        // catches the exception and returns a result with no head.
        if(casDomain==null||"".equals(casDomain)){
        	Log.e("cas error","Cas 域名不能为空");
            throw new Exception("Cas 域名不能为空");
        }
        if(businessDomain==null||"".equals(businessDomain)){
        	Log.e("cas error", "业务服务器的域名不能为空");
            throw new Exception("业务服务器的域名不能为空");
        }
        CasWebLogin.casDomain = casDomain;
        CasWebLogin.businessDomain = businessDomain;
        String casUrl = String.format(casUrlTemplate, CasWebLogin.casDomain);
        String targetUrl = String.format(targetUrlTemplate, CasWebLogin.businessDomain);

        Map<String, Object> loginPageParams = new HashMap<String,Object>();

        //目标url
        loginPageParams.put("TARGET",targetUrl);
        loginPageParams.put("js","");
        loginPageParams.put("callback","processLogin");

        // 获取登录模型数据之前先清空本地session
        CookieCleaner.clearAllSession();

        // The page is requested right after CookieCleaner.clearAllSession. Only this method makes
        // that call; updateBussinessCookie and CasThirdPartyLogin request the page without it.
        String webResponse = HttpRequester.getRequest(casUrl, loginPageParams,null, "utf-8", false, false);

        //获取SSOLOginMOdel
        int ssoLoginBegin =  webResponse.indexOf("ssoLogin=");
        // Moves the start past the 9-character "ssoLogin=" marker. Without the marker the method
        // returns null, which makes CasClient notify its listener.
        if(ssoLoginBegin>=0) ssoLoginBegin = ssoLoginBegin+"ssoLogin=".length();
        else{
            Log.e("cas error","cas第一步请求返回格式有误.");
            return null;
        }
        // Takes the text up to and including the first "}" after the marker. It then quotes the
        // bare keys lt, execution and eventId, so {lt:'a',...} becomes {"lt":'a',...} before being
        // parsed into SSOLoginModel.
        int ssoLoginEnd = webResponse.indexOf("}",ssoLoginBegin);
        String ssoLoginJson = webResponse.substring(ssoLoginBegin,ssoLoginEnd + 1).replace("lt:", "\"lt\":").replace("execution:","\"execution\":").replace("eventId:", "\"eventId\":");
        SSOLoginModel ssologinModel = JSON.parseObject(ssoLoginJson, SSOLoginModel.class);


        //账号 账号类型 密码 lt execution _eventId
        CasLoginData casLoginModel = new CasLoginData();
        casLoginModel.set_eventId(ssologinModel.get_eventId());
        casLoginModel.setLt(ssologinModel.getLt());
        casLoginModel.setExecution(ssologinModel.getExecution());
        // The account type is fixed at "1" for every password login.
        casLoginModel.setAccountType("1");
        casLoginModel.setAccount(account);
        casLoginModel.setPassword(password);
        //第二步：获取提交表单的地址
        int secondStepUrlBegin = webResponse.indexOf("url: '")+"url: '".length();
        // The form URL sits between "url: '" and the following "',". With no opening marker, the
        // start becomes -1 + 6 = 5.
        int secondStepUrlEnd = webResponse.indexOf("',", secondStepUrlBegin);
        String doLoginUrl = webResponse.substring(secondStepUrlBegin, secondStepUrlEnd);


        Map<String, Object> paramsLogin  = FormDataBuilder.getFields(casLoginModel);

        Map<String, String> header = new HashMap<String, String>();
        header.put("Referer", businessDomain);
        // The second request goes to the form URL with the business domain as Referer. Its body is
        // parsed as an SSOLoginResultModel below.
        String responseStr = HttpRequester.getRequest(doLoginUrl, paramsLogin,header, "utf-8", true, false);

        try{
            SSOLoginResultModel sSOLoginResultModel = JSON.parseObject(responseStr, SSOLoginResultModel.class);

            // Only code 603 follows the location and returns that body. Code 610 returns a fixed
            // JSON with state false. Other codes, or a parse error, leave result null, which
            // CasClient treats as an abnormal login.
            if(sSOLoginResultModel.getCode()==603){
                result = HttpRequester.getRequest(sSOLoginResultModel.getLocation(),null,header,"utf-8",false,true);
            }
            else if(sSOLoginResultModel.getCode()==610){//账号或密码错误
                result = "{\"msg\":\"账号或密码错误\",\"state\":false}";
            }else{
                Log.e("cas error","cas第二步请求发生错误.");
            }
        } catch(Exception ex){
            if(ex.getMessage()!=null) Log.e("cas error:",ex.getMessage().toString());
            ex.printStackTrace();
        }

        return result;
    }

    public static String updateBussinessCookie(final String casUrlTemplate,
                                               final String targetUrlTemplate,
                                               final String casDomain,
                                               final String businessDomain) throws Exception {
        String result = null;

        if(casDomain==null||"".equals(casDomain)){
        	Log.e("cas error","Cas 域名不能为空");
            throw new Exception("Cas 域名不能为空");
        }
        if(businessDomain==null||"".equals(businessDomain)){
            Log.e("cas error", "业务服务器的域名不能为空");
        	throw new Exception("业务服务器的域名不能为空");
        }
        CasWebLogin.casDomain = casDomain;
        CasWebLogin.businessDomain = businessDomain;
        // String.format never returns null, so this check skips the request only when the template
        // formats to an empty string. In that case the method returns null.
        String targetUrl = String.format(targetUrlTemplate, CasWebLogin.businessDomain);
        if(targetUrl != null && !targetUrl.equals("")){
            String casUrl = String.format(casUrlTemplate, CasWebLogin.casDomain);

            Map<String, Object> loginPageParams = new HashMap<String,Object>();

            //目标url
            loginPageParams.put("TARGET",targetUrl);
            loginPageParams.put("js","");

            Map<String, String> header = new HashMap<String, String>();
            header.put("Referer", businessDomain);

            // Unlike login, no callback parameter is sent here. The Referer header is used only
            // for the follow-up request.
            String webResponse = HttpRequester.getRequest(casUrl, loginPageParams,null, "utf-8", false, false);

            // A reply without the "ssoLogin=" marker is read as a CAS result: code 603 follows the
            // location, while any other code or a parse failure yields the fixed failure JSON. A
            // reply that still contains the marker also yields that failure JSON, which maps to
            // code 10000 in CasClient.
            if(webResponse.indexOf("ssoLogin=")<0){
                try{
                    SSOLoginResultModel sSOLoginResultModel = JSON.parseObject(webResponse, SSOLoginResultModel.class);
                    if(sSOLoginResultModel.getCode()==603){
                        result = HttpRequester.getRequest(sSOLoginResultModel.getLocation(),null,header,"utf-8",false,true);
                    }else{
                        result = "{\"msg\":\"\",\"state\":false}";
                    }
                }catch (Exception e) {
                    if(e.getMessage()!=null) Log.e("cas error:",e.getMessage().toString());
                    e.printStackTrace();
                    result = "{\"msg\":\"\",\"state\":false}";
                }
            }else{
                result = "{\"msg\":\"\",\"state\":false}";
                //服务器出了问题
            }
        }
        return result;
    }

}
