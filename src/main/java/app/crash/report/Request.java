package app.crash.report;

import org.json.JSONException;
import org.json.JSONObject;

/** A POST of one payload to a path at the intake. */
abstract class Request {
    /** What a request carries. */
    interface Payload {
        JSONObject toJson() throws JSONException;
    }

    final Config config;
    private final String path;
    private Payload payload;

    Request(Config config, String path) {
        this.config = config;
        this.path = path;
    }

    void setPayload(Payload payload) {
        this.payload = payload;
    }

    /** Returns the intake's answer. */
    String send() throws NetworkException, BadResponseException {
        JSONObject fields;
        try {
            // payload must be set before send(). A JSON build error is treated as a bug and turned
            // unchecked.
            fields = payload.toJson();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Always a POST to a path relative to the intake host. Only the data part of the answer is
        // returned.
        return ResponseParser.parse(new HttpRequest(config, fields, path, HttpRequest.POST).execute());
    }
}
