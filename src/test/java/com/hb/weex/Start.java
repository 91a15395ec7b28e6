/*
 * Runs as a JUnit test but works as a manual walkthrough: it asserts nothing and only prints texts
 * and saves screenshots. Native graphics mode and the fixed 360x640 dp xhdpi qualifier give the
 * decor views real sizes, so show can draw them into bitmaps. At most one screen after the welcome
 * screen is followed, and the screens field numbers the PNG files in the order they are written.
 */
package com.hb.weex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.server.StubServer;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.ui.account.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the replacement server, launches WelcomeActivity, lets the
 * auto-login run and follows the screens it opens, printing each screen's visible texts and writing
 * a PNG of it under target/. -Dstart.account=.. -Dstart.password=.. saves that account first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private int screens;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("Replacement server: " + server.url());
        String account = System.getProperty("start.account");
        // An absent or empty property skips saving, and the password then defaults to an empty
        // string.
        if (account != null && account.length() > 0) {
            DBAccount saved = new DBAccount();
            saved.setUserId(account);
            saved.setAccount(account);
            saved.setPassword(System.getProperty("start.password", ""));
            DbAccountDao.saveDBAccount(saved, false);
            System.out.println("Saved account: " + account);
        }

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome);
        // Advances the main looper clock by one second so that work the welcome screen posted with
        // a delay becomes due.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = null;
        // Polls up to 1000 times, 10 ms apart, for the intent the welcome screen starts; if none
        // comes, next stays null and only the welcome screen is shown.
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
            Thread.sleep(10);
        }
        System.out.println("Logged in: " + AppSession.getInstance().isUserLogin()
                + (AppSession.getInstance().isUserLogin() ? " as " + AppSession.getInstance().getCurrentUser().getName() : ""));
        if (next != null) {
            // Robolectric records started activities without launching them, so the class named in
            // the intent is built here with that intent as its launch intent.
            Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Waits up to 300 rounds for any visible text, because the page may fill its views
            // asynchronously; after that the page is shown as it is.
            for (int i = 0; i < 300 && texts(page.getWindow().getDecorView()).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            show(page);
        }
        server.stop();
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(decor)) {
            System.out.println("   " + text);
        }
        // Needs a laid-out decor view, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file goes under target/ relative to the working directory, which must already exist;
        // the pre-increment makes the first file screen-1.
        File file = new File("target", "screen-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   -> " + file.getPath());
    }

    /**
     * Collects non-empty TextView texts depth-first in child order; an invisible or gone view
     * returns nothing for itself and its whole subtree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
