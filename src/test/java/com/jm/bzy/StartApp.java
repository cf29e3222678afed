/*
 * Runs the login and list-loading flow for real instead of checking it. TodayHotActivity is built
 * from the intent the login actually started, not a fresh one, so any extras carry over. Native
 * graphics mode makes the final draw produce real pixels. Nothing is asserted, so only a thrown
 * exception makes it fail.
 */
package com.jm.bzy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jm.bzy.activity.MainActivity;
import com.jm.bzy.activity.TodayHotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command, not a test: mvn -B test -Dtest=StartApp. It plays the host's part: starts
 * the backend stand-in, launches the app, signs in with QQ, prints today's hot and saves a
 * screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq).performClick();
        // The main activity finishing marks the login as done; after that, its started intent is
        // available.
        Backend.waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        TodayHotActivity hot = Robolectric.buildActivity(TodayHotActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> list.getChildCount() > 0);
        // Twenty-five rounds of idling the main looper, each followed by a 20 ms sleep, about half
        // a second in all, let work posted from background loads reach the views before the
        // picture is taken.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View decor = hot.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Walks the view tree depth first, printing each shown, non-empty TextView in layout order;
     * isShown also skips text inside hidden parents.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
