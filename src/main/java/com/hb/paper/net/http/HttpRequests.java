/*
 * Sends JSON POST requests to the exam service and keeps its session cookie by hand. Each call
 * builds a fresh client, reads the cookie stored for the address's host:port in SessionStore,
 * sends it, and stores the first Set-Cookie of the reply under the same key. The login variant
 * first drops the stored cookie, so the service starts a new session. Network and protocol
 * failures leave as HttpError runtime exceptions, which HttpTaskManager turns into error codes.
 */
package com.hb.paper.net.http;

import com.hb.common.android.log.Logger;
import com.hb.weex.net.http.HttpError;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URL;

/**
 * 考试服务请求：JSON 请求体，会话 Cookie 按服务地址保存在 SessionStore
 */
public class HttpRequests {

    /**
     * 登录考试服务：不带旧会话，保存服务返回的会话
     */
    public static String postRequestPortal_hbLogin(String address, String service, String json) {
        // Removing the entry makes post find no cookie and send no Cookie header, so any session
        // the reply sets replaces the old one.
        SessionStore.getSessionIDData().getSessionIDData().remove(hostOf(address));
        return post(address, service, json);
    }

    /**
     * 带着考试服务的会话请求
     */
    public static String postRequestPortal_hb(String address, String service, String json) {
        return post(address, service, json);
    }

    private static String post(String address, String service, String json) {
        // address and service are joined with no separator, so address must end with "/" when
        // service has no leading slash.
        String url = address + service;
        String host = hostOf(address);
        Logger.d("HttpRequests", "Post:" + url + "\n" + json);
        HttpPost httpPost = new HttpPost(url);
        try {
            HttpParams httpParams = new BasicHttpParams();
            // Connecting may take up to 15 s, and 20 s with no data on the socket ends in an
            // IOException.
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            httpPost.setEntity(new StringEntity(json, "utf-8"));
            httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
            String cookie = SessionStore.getSession(host);
            // A missing or empty stored value sends no Cookie header.
            if (cookie != null && !cookie.equals("")) {
                httpPost.addHeader("Cookie", cookie);
            }
            HttpResponse httpRes = httpClient.execute(httpPost);
            Header setCookie = httpRes.getFirstHeader("Set-Cookie");
            if (setCookie != null) {
                // Only the first Set-Cookie header is kept, cut at its first ';': "JSESSIONID=abc;
                // Path=/" is stored as "JSESSIONID=abc".
                SessionStore.setSession(host, setCookie.getValue().split(";")[0]);
            }
            // The cookie is saved before this check. A 401 returns a fixed JSON body with
            // head.code 401 in place of the server's own body.
            if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                return "{\"head\":{\"code\":401,\"message\":\"登录超时\"},\"data\":{}}";
            }
            String responseText = EntityUtils.toString(httpRes.getEntity(), "utf-8");
            Logger.i("response text", responseText);
            return responseText;
        } catch (ClientProtocolException e) {
            throw new HttpError.HttpProtocolException(e.getMessage(), e);
        } catch (IOException e) {
            throw new HttpError.HttpIOException(e.getMessage(), e);
        } finally {
            // Runs after the body has been read into a string, and also on failure, so the
            // connection is released in every outcome.
            httpPost.abort();
        }
    }

    private static String hostOf(String address) {
        try {
            return new URL(address).getAuthority();
        } catch (Exception e) {
            return address;
        }
    }
}
