/*
 * Tests FileDownloader.downFile against the stub server. A served file must land in a temporary
 * directory under the given name, with the same bytes, and be reported by its path. A missing URL
 * must report failure and leave neither the file nor a .tmp file behind.
 */
package com.hb.net.download.core;

import android.os.Looper;

import com.hb.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private StubServer server;
    private File dir;
    private String outcome;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        dir = Files.createTempDirectory("download").toFile();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns the callback into a return value. outcome is reset, set by the terminal callbacks, and
     * polled up to 500 times at 10 ms while the main looper is idled. Progress callbacks are
     * ignored, and null means nothing arrived within about 5 s.
     */
    private String download(String name, String url) throws Exception {
        outcome = null;
        FileDownloader.downFile(name, dir.getAbsolutePath(), url, new FileDownloader.DownloadCallback() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onLoading(long total, long current) {
            }

            @Override
            public void onSuccess(String localPath) {
                outcome = localPath;
            }

            @Override
            public void onFailed() {
                outcome = "failed";
            }

            @Override
            public void onAbort() {
                outcome = "aborted";
            }
        });
        for (int i = 0; i < 500 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void writesTheFileAndReportsItsPathOrFailsForAMissingUrl() throws Exception {
        String path = download("a.png", server.url() + "/files/picture.png");
        assertEquals(new File(dir, "a.png").getAbsolutePath(), path);
        // The expected bytes are read from a path relative to the working directory, so the test
        // must run from the directory that holds stubs/server.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/picture.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));

        assertEquals("failed", download("b.png", server.url() + "/files/none.png"));
        // After a failure, neither the final name nor its .tmp sibling may remain.
        assertFalse(new File(dir, "b.png").exists());
        assertFalse(new File(dir, "b.png.tmp").exists());
    }
}
