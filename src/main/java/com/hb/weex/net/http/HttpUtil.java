/*
 * Static helpers send HTTP DELETE, GET, POST and PUT calls through Apache HttpClient, and each
 * call builds a fresh client. The plain variants return the response entity or stream only on
 * status 200; they log and swallow failures, which leaves the result null. The portal variants
 * attach the stored login cookie, replace a 401 with a JSON reply from buildResponseJson, read the
 * body as UTF-8 text, and rethrow I/O failures as HttpError runtime types. Portal calls also
 * record a Set-Cookie value per host in the shared static SessionMap. getSessionIDByUrl reads that
 * map, and setSessionIDData can replace it wholesale.
 */
package com.hb.weex.net.http;

import com.hb.common.android.log.Logger;
import com.hb.weex.MyApplication;
import com.hb.weex.R;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.cas.login.LoginCookieStore;
import com.hb.paper.net.http.SessionMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Every member is static, so all callers in the process share one session map and one set of
 * helpers.
 */
public class HttpUtil {

    /**
     * Maps a URL host to the last session value recorded for it. setSessionIDData swaps the whole
     * instance, so a reference held from before a swap keeps pointing at the replaced map.
     */
    private static SessionMap sessionMap = new SessionMap();

    /**
     * Sends a DELETE with default client settings and no cookie. The body stream is returned only
     * for status 200; any other status or any exception gives null, and the caller must close the
     * returned stream.
     */
    public static InputStream DeleteRequest(String url) {

        InputStream inputStream = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();

            HttpDelete httpDelete = new HttpDelete(url);

            HttpResponse httpRes = httpClient.execute(httpDelete);
            if (httpRes != null
                    && httpRes.getStatusLine().getStatusCode() == 200) {

                inputStream = httpRes.getEntity().getContent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Builds the reply that stands in for a 401 body. Flag 1 gives code 200 with an empty data
     * object, which the portal methods use for the logout path so that logout still reads as a
     * success. Any other flag gives code 401, with the message set to the last stored account
     * name, or an empty string when there is no account or its name is empty.
     */
    private static synchronized String buildResponseJson(int sessionExistFlag) {
        String jsonString;

        if (sessionExistFlag == 1) {
            jsonString =
                    "{" + "\n" + "    \"head\": {" + "\n"
                            + "        \"code\": 200," + "\n"
                            + "        \"message\": \"\"" + "\n" + "    },"
                            + "\n" + "    \"data\": {" + "\n" + "    }" + "\n"
                            + "}";
        } else {
            String userID = "";
            DBAccount account = DbAccountDao.getLastAccount();
            if (account != null && account.getAccount() != null
                    && !account.getAccount().equals("")) {
                userID = account.getAccount();
            }
            jsonString =
                    "{" + "\n" + "    \"head\": {" + "\n"
                            + "        \"code\": 401," + "\n"
                            + "        \"message\": \"" + userID + "\"" + "\n"
                            + "    }," + "\n" + "    \"data\": {}" + "\n" + "}";
        }

        return jsonString;
    }

    /**
     * Reads the stream line by line with the platform default charset and appends a newline after
     * every line, including the last, so the input "a\nb" comes back as "a\nb\n". A read error is
     * printed, the text read so far is returned, and the stream is still closed.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Sends a GET with a 15 s connect timeout, a 20 s read timeout and no cookie. The entity is
     * returned only for status 200; protocol or I/O failures and other statuses are logged and
     * give null, so callers must null-check the result and consume the entity themselves.
     */
    public static HttpEntity getRequest(String url) {
        Logger.d("HttpUtil", "url=" + url);
        HttpEntity httpEntity = null;

        HttpClient httpClient = new DefaultHttpClient();
        // 设置参数
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000); // 连接时间
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000); // 数据传输时间
        HttpGet httpGet = new HttpGet(url);
        HttpResponse httpRes = null;
        try {
            httpRes = httpClient.execute(httpGet);
        } catch (ClientProtocolException e1) {
            Logger.e("HttpUtil", "ClientProtocolException");
            e1.printStackTrace();
        } catch (IOException e1) {
            Logger.e("HttpUtil", "IOException");
            e1.printStackTrace();
        }

        if (httpRes != null) {
            if (HttpStatus.SC_OK == httpRes.getStatusLine().getStatusCode()) {
                httpEntity = httpRes.getEntity();
            } else {
                Logger.e("HttpUtil", "Request Error");
            }
        }
        return httpEntity;
    }

    /**
     * Builds the query URL from params, sends it with the login cookie and returns the body as
     * UTF-8 text. A null params map is treated as empty, which leaves the request URL ending in
     * "?".
     */
    public static String getRequestPortal(String address,
                                          String httpUrlPrxService, Map<String, Object> params) {
        String getUrl = address + httpUrlPrxService + "?";
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        String requestUrl = "";
        HttpGet httpGet = null;
        try {
            if (null != params && params.size() > 0) {
                Logger.d("HttpUtil", "getParam>>" + params.toString());

                if (getUrl.indexOf("?") == -1) {
                    getUrl = getUrl + "?";
                } else {
                    getUrl = getUrl + "&";
                }

                // Entries with null values are skipped. Each kept value is URL-encoded as UTF-8
                // and followed by "&".
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        getUrl = getUrl + entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(), "utf-8")
                                + "&";
                    }
                }

                // Drops the last character, the "&" left by the loop, so a single entry a=1 ends
                // the URL in "a=1" and not in "a=1&".
                requestUrl = getUrl.substring(0, getUrl.length() - 1);
            } else {
                requestUrl = getUrl;
            }
            Logger.i("HttpUtil", "GetURL = " + requestUrl);
            // 设置参数
            HttpParams httpParams = new BasicHttpParams();
            // 连接时间
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            // Read timeout of 20 s, matching the other request helpers.
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            httpGet = new HttpGet(requestUrl);

            // The cookie comes from LoginCookieStore. When there is no model, or its cookie is
            // null or empty, no Cookie header is added and the request goes out without a session.
            String cookie = "";
            if (LoginCookieStore.getLoginCookieModel() != null
                    && LoginCookieStore.getLoginCookieModel().getCookie() != null
                    && !LoginCookieStore.getLoginCookieModel().getCookie().equals("")) {
                cookie = LoginCookieStore.getLoginCookieModel().getCookie();
            }

            if (cookie != null && cookie != "") {
                httpGet.addHeader("Cookie", cookie);
            }
            httpGet.addHeader("Accept-Language", "zh-CN, en-US");
            HttpResponse httpRes = httpClient.execute(httpGet);

            // A 401 is not passed on to the caller. The request is aborted without reading the
            // body and a JSON reply is built instead, with the logout endpoint treated as a
            // success.
            if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                httpGet.abort();
                if (httpUrlPrxService.indexOf("user/userInfo/loginOut") >= 0) {
                    return buildResponseJson(1);
                } else {
                    return buildResponseJson(0);
                }
            }

            String jsessionID = "";
            Header[] headers = httpRes.getAllHeaders();

            // Only the first Set-Cookie header is looked at, and this happens for every reply that
            // isn't a 401, whatever its status.
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                    StringTokenizer token = new StringTokenizer(header
                            .getValue(), ";");

                    if (token.countTokens() != 0) {
                        // Takes the value of the first cookie pair, so for "JSESSIONID=abc;
                        // Path=/" the stored value is "abc".
                        token = new StringTokenizer(token.nextToken(), "=");
                        // Needs both a name and a non-empty value: "JSESSIONID=" yields one token,
                        // so nothing is stored. The value is stored under the host of the request
                        // URL.
                        if (token.countTokens() > 1) {
                            token.nextToken();
                            jsessionID = token.nextToken();
                            Logger.d("HttpUtil", "jsessionID = " + jsessionID);

                            setSessionIDToUrl(getUrl, jsessionID);
                        }
                    }
                    // Stops after the first Set-Cookie header even when that header carried no
                    // usable value.
                    break;
                }
            }

            // Statuses other than 200 and 401 still return their body text here, unlike
            // postRequestPortal, which returns an empty string for them.
            String responseText = EntityUtils.toString(httpRes.getEntity(),
                    "utf-8");
            Logger.i("response text", responseText);
            // Aborting after the body has been read releases the connection held by this one-off
            // client.
            httpGet.abort();
            return responseText;
        } catch (ClientProtocolException e) {
            // Checked failures are rethrown as HttpError runtime types carrying the exception as
            // their cause, so callers must catch those types and not IOException.
            e.printStackTrace();
            throw new HttpError.HttpProtocolException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpError.HttpIOException(e.getMessage(), e);
        }
    }

    /**
     * Wraps one string as the "requestString" query parameter, so it is URL-encoded into the query
     * of a GET.
     */
    public static String getRquestUrl_hb(String address,
                                         String httpUrlPrxService, String requestString) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestString", requestString);
        return getRequestPortal(address, httpUrlPrxService, params);

    }

    /**
     * Looks up the stored session value by host only, so any path or port on the same host gives
     * the same value. Returns null for a null URL, a URL that fails to parse, or a host with no
     * entry.
     */
    public static String getSessionIDByUrl(String url) {
        if (url == null) {
            return null;
        } else {
            try {
                URL urlHost = new URL(url);
                String host = urlHost.getHost();
                if (host != null) {
                    if (sessionMap.getSessionIDData().containsKey(host)) {
                        return sessionMap.getSessionIDData().get(host);
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Returns the field itself, so changes made through it affect later lookups by
     * getSessionIDByUrl.
     */
    public static SessionMap getSessionIDData() {
        return sessionMap;
    }

    /**
     * Posts params as a UTF-8 form body with the same timeouts as getRequest and no cookie. The
     * entity is returned only on status 200, otherwise null, and failures are logged and
     * swallowed.
     */
    public static HttpEntity postRequest(String url, List<NameValuePair> params) {
        HttpEntity httpEntity = null;
        if (params != null) {
            Logger.d("HttpUtil", "Post:" + url + "\n" + params.toString());
        }
        // 创建HttpClient
        HttpClient httpClient = new DefaultHttpClient();
        // 设置参数
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000); // 连接时间
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000); // 数据传输时间

        HttpPost httpPost = new HttpPost(url);
        HttpResponse httpRes = null;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            httpRes = httpClient.execute(httpPost);
        } catch (ClientProtocolException e1) {
            Logger.e("HttpUtil", "ClientProtocolException");
            e1.printStackTrace();
        } catch (IOException e1) {
            Logger.e("HttpUtil", "IOException");
            e1.printStackTrace();
        }

        if (httpRes != null) {
            if (httpRes.getStatusLine().getStatusCode() == 200) {
                httpEntity = httpRes.getEntity();
            }
        }

        return httpEntity;
    }

    /*post请求*/
    public static String postRequestPortal(String address,
                                           String httpUrlPrxService, Map<String, Object> params) {
        // Posts the "requestString" entry of params as a JSON body to address plus service path,
        // with the login cookie attached. params must be non-null and hold that key, because the
        // body is built from it with no null check.
        String postUrl = address + httpUrlPrxService;
        String responseText = "";

        HttpPost httpPost = null;
        try {
            Logger.i("HttpUtil", String.format("postUrl>>%s \n params>>%s", postUrl, params.get("requestString") != null ? params.get("requestString").toString() : ""));
            // 设置参数
            HttpParams httpParams = new BasicHttpParams();
            // 连接时间
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            // 数据传输时间
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
            // 创建HttpClient
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            httpPost = new HttpPost(postUrl);

            httpPost.addHeader("Accept-Language", "zh-CN, en-US");
            // Asks the server to keep the connection open, although the request is aborted once
            // the reply is handled.
            httpPost.addHeader("Connection", "Keep-Alive");

            String cookie = "";
            if (LoginCookieStore.getLoginCookieModel() != null
                    && LoginCookieStore.getLoginCookieModel().getCookie() != null
                    && !LoginCookieStore.getLoginCookieModel().getCookie().equals("")) {
                cookie = LoginCookieStore.getLoginCookieModel().getCookie();
            }

            if (cookie != null && cookie != "") {
                httpPost.addHeader("Cookie", cookie);
                // The cookie is logged only when the develope_mode string resource equals "dev".
                if ("dev".equals(MyApplication.getContext().getResources().getString(R.string.develope_mode))) {
                    Logger.d("", cookie);
                }
            }

            StringEntity entity = new StringEntity(params.get("requestString").toString(), "utf-8");
            entity.setContentEncoding(HTTP.UTF_8);
            // The body is labelled as JSON in UTF-8, unlike the form-encoded body of postRequest.
            entity.setContentType("application/json");
            httpPost.setEntity(entity);

            HttpResponse httpRes = httpClient.execute(httpPost);

            if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                httpPost.abort();
                if (httpUrlPrxService.indexOf("user/userInfo/loginOut") >= 0) {
                    return buildResponseJson(1);
                } else {
                    return buildResponseJson(0);
                }
            }

            // Statuses other than 200 and 401 leave responseText as an empty string and record no
            // cookie.
            if (null != httpRes && httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Header[] headers = httpRes.getAllHeaders();
                for (Header header : headers) {
                    if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                        // The whole Set-Cookie header value is stored per host, attributes
                        // included, whereas getRequestPortal stores only the value of the first
                        // pair. For example, "JSESSIONID=abc; Path=/" is stored as is here but as
                        // "abc" there.
                        String lastSetCookie = header.getValue();
                        setSessionIDToUrl(postUrl, lastSetCookie);

                        if ("dev".equals(MyApplication.getContext().getResources().getString(R.string.develope_mode))) {
                            Logger.d("", lastSetCookie);
                        }
                        break;
                    }
                }

                responseText = EntityUtils.toString(httpRes.getEntity(), "utf-8");
                Logger.i("response text", responseText);
            }
            if (httpPost != null) {
                // Releases the connection whether or not the body was read.
                httpPost.abort();
            }
            return responseText;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new HttpError.HttpProtocolException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpError.HttpIOException(e.getMessage(), e);
        }
    }

    /**
     * Wraps one string as the "requestString" entry, which postRequestPortal sends as the raw JSON
     * body.
     */
    public static String postRequestPortal_hb(String address,
                                              String httpUrlPrxService, String requestString) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestString", requestString);
        return postRequestPortal(address, httpUrlPrxService, params);
    }


    /**
     * Sends a PUT with params as a UTF-8 form body and no cookie. The body stream is returned only
     * for status 200, any exception gives null, and the caller must close the stream.
     */
    public static InputStream putRequest(String url, List<NameValuePair> params) {
        InputStream inputStream = null;
        try {
            if (params != null) {
                Logger.v("HttpUtil", "Put:" + url + "\n" + params.toString());
            }

            HttpClient httpClient = new DefaultHttpClient();

            HttpPut httpPut = new HttpPut(url);
            httpPut.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse httpRes = httpClient.execute(httpPut);
            if (httpRes != null
                    && httpRes.getStatusLine().getStatusCode() == 200) {

                inputStream = httpRes.getEntity().getContent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return inputStream;
    }

    /**
     * A null argument resets the field to an empty map, so sessionMap is never null and lookups
     * need no null check on it.
     */
    public static void setSessionIDData(SessionMap data) {
        if (data != null) {
            sessionMap = data;
        } else {
            sessionMap = new SessionMap();
        }
    }

    /**
     * Stores sessionId under the URL's host and replaces any earlier value for that host. Null
     * inputs are ignored, and a URL that fails to parse is printed and skipped.
     */
    public static void setSessionIDToUrl(String url, String sessionId) {
        if (url == null || sessionId == null) {
            return;
        } else {
            try {
                URL urlHost = new URL(url);
                String host = urlHost.getHost();

                if (host != null) {
                    sessionMap.getSessionIDData().put(host, sessionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
