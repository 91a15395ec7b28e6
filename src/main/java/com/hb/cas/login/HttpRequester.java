/*
 * Sends form GET or POST requests to CAS with a new client per call that shares one static cookie
 * store, so CAS cookies carry over between calls until CookieCleaner clears them. When asked, it
 * also copies the response's Set-Cookie values into LoginCookieStore as the business session
 * cookie, and it returns the response body as text.
 */
package com.hb.cas.login;

import com.hb.cas.net.model.LoginCookieModel;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CAS 请求：GET/POST，保持 CAS 的 cookie；需要时把业务平台的会话 cookie 存入 LoginCookieStore
 */
public class HttpRequester {

    private static final CookieStore cookieStore = new BasicCookieStore();

    static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static String getRequest(String url, Map<String, Object> params, Map<String, String> headers,
                                    String charset, boolean isPost, boolean saveBusinessCookie) throws IOException {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Null parameter values are sent as empty strings; other values use
                // String.valueOf.
                pairs.add(new BasicNameValuePair(param.getKey(),
                        param.getValue() == null ? "" : String.valueOf(param.getValue())));
            }
        }
        HttpRequestBase request;
        if (isPost) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(pairs, charset));
            request = post;
        } else if (pairs.isEmpty()) {
            request = new HttpGet(url);
        } else {
            // Parameters are appended with & when the URL already has a query; for example, a?x=1
            // plus y=2 gives a?x=1&y=2.
            request = new HttpGet(url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, charset));
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        HttpParams httpParams = new BasicHttpParams();
        // Connecting may take 15 seconds and each socket read 20 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        httpClient.setCookieStore(cookieStore);
        try {
            HttpResponse response = httpClient.execute(request);
            if (saveBusinessCookie) {
                StringBuilder cookie = new StringBuilder();
                for (Header header : response.getHeaders("Set-Cookie")) {
                    if (cookie.length() > 0) {
                        cookie.append("; ");
                    }
                    // Only each cookie's name=value part is kept, joined with "; "; for example,
                    // "A=1; Path=/" and "B=2" give A=1; B=2.
                    cookie.append(header.getValue().split(";")[0].trim());
                }
                // A response without Set-Cookie leaves the stored session untouched.
                if (cookie.length() > 0) {
                    LoginCookieModel model = new LoginCookieModel();
                    model.setCookie(cookie.toString());
                    LoginCookieStore.setLoginCookieModel(model);
                }
            }
            // A response without an entity yields an empty string; otherwise the body is decoded
            // with the given charset as its default.
            return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), charset);
        } finally {
            // Shutting down the connection manager closes this call's connections; the shared
            // cookie store outlives it.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
