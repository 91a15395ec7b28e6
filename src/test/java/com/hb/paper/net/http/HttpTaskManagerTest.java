/*
 * Tests that HttpTaskManager calls a public static method named by class and method name and posts
 * the outcome to a main-looper handler. A return value arrives as obj under the task id. A thrown
 * HttpIOException or an unknown method arrives instead as an error code in what.
 */
package com.hb.paper.net.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hb.weex.net.http.HttpError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskManagerTest {

    /**
     * Looked up by name with the single String argument "a" passed in run, so echo yields "echo
     * a".
     */
    public static String echo(String text) {
        return "echo " + text;
    }

    public static String offline(String text) {
        throw new HttpError.HttpIOException("down", null);
    }

    private final List<Message> received = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the original message once handleMessage returns.
            received.add(Message.obtain(msg));
        }
    };

    private Message run(String method) throws InterruptedException {
        received.clear();
        HttpTaskManager.getInstance().setTask(42, handler, getClass().getName(), method, new Object[]{"a"});
        for (int i = 0; i < 200 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Throws if no message arrived within roughly 2 s.
        return received.get(0);
    }

    @Test
    public void deliversResultUnderTaskIdAndErrorsAsCodes() throws Exception {
        Message ok = run("echo");
        assertEquals(42, ok.what);
        assertEquals("echo a", ok.obj);

        assertEquals(HttpTaskManager.ERROR_NETWORK, run("offline").what);
        assertEquals(HttpTaskManager.ERROR_NO_METHOD, run("missing").what);
    }
}
