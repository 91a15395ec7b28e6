/*
 * Performs one synchronous exchange with the intake on the calling thread and returns its status
 * and decoded body; Request.send builds it and hands the Response to ResponseParser.
 */
package app.crash.report;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * One HTTP exchange with the intake: GET sends the fields as query parameters, POST as a JSON body;
 * the key goes in a header either way.
 */
final class HttpRequest {
    /**
     * A requestType other than POST sends no body; only GET adds a query string.
     */
    static final int GET = 0;
    static final int POST = 1;
    static final String KEY_HEADER = "X-Crash-Key";

    final Config config;
    final JSONObject fields;
    final String url;
    final int requestType;

    HttpRequest(Config config, JSONObject fields, String url, int requestType) {
        this.config = config;
        this.fields = fields;
        this.url = url;
        this.requestType = requestType;
    }

    /** The intake's status and body; any I/O failure is a NetworkException. */
    Response execute() throws NetworkException {
        HttpURLConnection connection = null;
        try {
            // Relative paths are joined to the host from the system property or the settings;
            // absolute addresses pass through.
            String address = config.url(url);
            if (requestType == GET) {
                // Each field becomes an encoded name=value pair joined by & after a leading ?; for
                // example, fields q="a b" and n=2 give ?q=a+b&n=2.
                StringBuilder query = new StringBuilder();
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String name = names.next();
                    query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(name, "UTF-8"))
                            .append('=').append(URLEncoder.encode(fields.optString(name), "UTF-8"));
                }
                address += query;
            }
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Connecting may take 10 seconds and each read 20 seconds before an IOException ends
            // the exchange.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty(KEY_HEADER, config.key);
            if (requestType == POST) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(fields.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null and then
            // gives an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response(status, body.toString("UTF-8"));
        } catch (IOException e) {
            // Any I/O failure, including a malformed address, becomes a NetworkException, so
            // callers can tell an unreachable intake from a rejected answer.
            throw new NetworkException(e);
        } finally {
            // The connection is released on every path, after success or failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static final class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
