/*
 * Turns an intake Response into the text of its data part; for example, data {"id":1} gives the
 * string {"id":1}. A non-200 status, a head code other than 200, or a body lacking head, code or
 * data all throw.
 */
package app.crash.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the intake's answer {"head":{"code":200,"message":..},"data":..} and returns its data;
 * anything else is a BadResponseException.
 */
final class ResponseParser {
    private ResponseParser() {
    }

    static String parse(HttpRequest.Response response) throws BadResponseException {
        if (response.status != 200) {
            throw new BadResponseException("HTTP " + response.status + " " + response.body);
        }
        try {
            JSONObject body = new JSONObject(response.body);
            JSONObject head = body.getJSONObject("head");
            if (head.getInt("code") != 200) {
                throw new BadResponseException(head.optString("message"));
            }
            return body.get("data").toString();
        } catch (JSONException e) {
            throw new BadResponseException("Not an intake answer: " + response.body);
        }
    }
}
