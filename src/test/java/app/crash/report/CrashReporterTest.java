/*
 * Robolectric tests that drive the crash reporter against a local stub intake server and read back
 * what it recorded under the first entry of crashApps. A fresh server starts before each test and
 * stops after it. Assertions poll with await, idling the main looper between tries so posted
 * callbacks run. The cases cover start-up registration, error reports, saving while offline and
 * resending later, rejection for an unknown key, request callbacks and the chained
 * uncaught-exception handler.
 */
package app.crash.report;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hb.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks append short strings here, so tests can check both which events fired and in what
     * order.
     */
    private final List<String> events = new ArrayList<String>();
    private StubServer server;

    @Before
    public void startIntake() {
        server = StubServer.start();
    }

    @After
    public void stopIntake() {
        server.stop();
    }

    /**
     * Copies the named list while holding the crashApp object's monitor and returns the copy. When
     * the list does not exist yet it returns an empty array, so size checks work before the first
     * record arrives.
     */
    private static JSONArray received(StubServer server, String list) {
        JSONObject crashApp = server.data.getJSONArray("crashApps").getJSONObject(0);
        synchronized (crashApp) {
            JSONArray items = crashApp.getJSONArray(list);
            return items == null ? new JSONArray() : (JSONArray) items.clone();
        }
    }

    /**
     * Retries up to 500 times with a 20 ms sleep, roughly 10 s. It then checks once more, so a
     * condition that became true on the last round still passes.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    private Callback recordingCallback() {
        return new Callback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String response) {
                events.add("success " + response);
            }

            @Override
            public void onFailure(Exception exception) {
                events.add("failure " + exception.getClass().getSimpleName());
            }
        };
    }

    @Test
    public void startSendsInstallInfoAppInfoAndFeatureRequest() throws Exception {
        ReporterRegistry.start(app);

        await(() -> received(server, "installs").size() == 1 && received(server, "appInfo").size() == 1
                && received(server, "featureRequests").size() == 1);
        JSONObject install = received(server, "installs").getJSONObject(0);
        // The expected id comes from a new Installation, so the test relies on every instance for
        // this application giving the same id.
        assertEquals(new Installation(app).id(), install.getString("installationId"));
        assertEquals("com.hb.weex", install.getJSONObject("device").getString("package"));
        assertEquals("1.0", received(server, "appInfo").getJSONObject(0).getString("versionName"));
        assertEquals(JSON.parseArray("[\"errors\",\"feedback\"]"),
                received(server, "featureRequests").getJSONObject(0).getJSONArray("features"));
    }

    @Test
    public void reportErrorDeliversClassMessageAndStackTrace() throws Exception {
        new CrashReporter(app).reportError(new IllegalStateException("disk full"));

        await(() -> received(server, "errors").size() == 1);
        JSONObject report = received(server, "errors").getJSONObject(0);
        assertEquals("java.lang.IllegalStateException", report.getString("class"));
        assertEquals("disk full", report.getString("message"));
        // The trace must name this test method, which shows it was taken from the reported
        // exception's own frames.
        assertTrue(report.getString("stackTrace").contains("reportErrorDeliversClassMessageAndStackTrace"));
        assertNotNull(report.getString("thread"));
        assertEquals(new Installation(app).id(), report.getString("installationId"));
    }

    @Test
    public void withIntakeDownReportIsSavedAndSentAfterNextStart() throws Exception {
        // With the intake stopped the send fails, so the report is expected to be written as one
        // file in the reporter's error folder.
        server.stop();
        final CrashReporter offline = new CrashReporter(app);
        offline.reportError(new ArithmeticException("divide by zero"));
        await(() -> offline.errorStorage.folder.list() != null && offline.errorStorage.folder.list().length == 1);

        server = StubServer.start();
        // Constructing a reporter after the restart is expected to send the saved file. The
        // offline reporter's folder then empties once the file is delivered.
        new CrashReporter(app);

        await(() -> received(server, "errors").size() == 1);
        assertEquals("divide by zero", received(server, "errors").getJSONObject(0).getString("message"));
        await(() -> offline.errorStorage.folder.list().length == 0);
    }

    @Test
    public void reportRefusedForWrongKeyIsDroppedNotSaved() throws Exception {
        CrashReporter reporter = new CrashReporter(app, "not-a-key");
        reporter.reportErrorWithCallback(new RuntimeException("x"), new ReportCallback() {
            @Override
            public void onSuccess(String response) {
                events.add("success");
            }

            @Override
            public void onFailure(Exception exception) {
                events.add("failure " + exception.getMessage());
            }
        });

        await(() -> !events.isEmpty());
        assertEquals("failure unknown key", events.get(0));
        // Lets pending background work finish before the folder is checked, so a late save would
        // still be caught.
        TaskExecutor.await(5000);
        String[] saved = reporter.errorStorage.folder.list();
        assertTrue(saved == null || saved.length == 0);
        assertEquals(0, received(server, "errors").size());
    }

    @Test
    public void startRequestCallsOnStartThenSuccessOrFailure() throws Exception {
        CrashReporter reporter = new CrashReporter(app);
        reporter.startRequest("/crash/app", HttpRequest.POST, recordingCallback());
        // onStart is recorded before startRequest returns, but the outcome arrives later, hence
        // the wait for a second event.
        assertEquals("start", events.get(0));
        await(() -> events.size() == 2);
        JSONObject answer = JSON.parseObject(events.get(1).substring("success ".length()));
        assertEquals("学习平台", answer.getString("name"));
        assertEquals("com.hb.weex", answer.getString("package"));

        events.clear();
        // A key the server refuses yields BadResponseException, while an unreachable server yields
        // NetworkException.
        new CrashReporter(app, "not-a-key").startRequest("/crash/app", HttpRequest.GET, recordingCallback());
        await(() -> events.size() == 2);
        assertEquals("failure BadResponseException", events.get(1));

        events.clear();
        server.stop();
        reporter.startRequest("/crash/app", HttpRequest.POST, recordingCallback());
        await(() -> events.size() == 2);
        assertEquals("[start, failure NetworkException]", events.toString());
    }

    @Test
    public void uncaughtExceptionReachesListenerAndIntakeBeforeDefaultHandler() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement default handler records how many errors the intake holds when it runs.
        // Expecting 1 proves the report was delivered before the chain reached this handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) ->
                events.add("default, reports at intake: " + received(server, "errors").size()));
        try {
            CrashReporter reporter = new CrashReporter(app);
            reporter.setListener((thread, throwable) -> events.add("listener " + throwable.getMessage()));
            // Construction made the reporter the default handler. This call therefore goes through
            // it: the listener runs first, then control passes to the handler set above.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NullPointerException("boom"));
        } finally {
            // Restored in finally so a failure here cannot leave later tests with this handler.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        assertEquals("[listener boom, default, reports at intake: 1]", events.toString());
    }
}
