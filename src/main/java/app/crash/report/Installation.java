/*
 * Gives this install a stable id: a random UUID written once to a file in the app's files folder,
 * read back on first use and then cached in memory.
 */
package app.crash.report;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** The id of this install, made once and kept in the app's files. */
final class Installation {
    private final File file;
    private String id;

    Installation(Context context) {
        file = new File(context.getFilesDir(), "crash-installation");
    }

    /**
     * Synchronized so that concurrent first calls on this instance do not both create the file; an
     * I/O failure becomes an IllegalStateException.
     */
    synchronized String id() {
        if (id == null) {
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                in.close();
                id = new String(bytes, 0, Math.max(read, 0), "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return id;
    }
}
