/*
 * Checks three detail screens built from launch intents under Robolectric. The question screen
 * shows the extras it was given and passes its question_id on to AnswerActivity. The answer screen
 * receives only that id and must get its answer, intro and picture from the backend. The article
 * screen turns HTML content into plain text and needs no server at all.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.bzy.activity.AnswerActivity;
import com.jm.bzy.activity.GuessDetailActivity;
import com.jm.bzy.activity.ZixunDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivitiesTest {

    /**
     * Reads a TextView's text by view id; if the id names some other view type, the cast throws
     * ClassCastException and the test fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void questionDetailShowsItsExtrasAndOpensTheAnswer() throws Exception {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessDetailActivity.class)
                .putExtra("question_id", "103").putExtra("title", "什么门永远关不上？")
                .putExtra("create_time", "2026-12-12 08:06:00").putExtra("views", "194")
                .putExtra("content", "请猜出答案").putExtra("imageUrl", "http://api.example/img/q103.png");
        GuessDetailActivity activity = Robolectric.buildActivity(GuessDetailActivity.class, intent).setup().get();
        assertEquals("什么门永远关不上？", text(activity, R.id.tv_title));
        assertEquals("2026-12-12 08:06:00", text(activity, R.id.tv_time));
        // The views extra arrives as the bare number 194, and the screen adds the label prefix
        // itself.
        assertEquals("浏览：194", text(activity, R.id.tv_view));
        assertEquals("请猜出答案", text(activity, R.id.tv_content));
        ImageView picture = (ImageView) activity.findViewById(R.id.iv_pic);
        // The picture comes from the imageUrl extra, so the check goes to Backend.waitFor as a
        // lambda that can be evaluated again until a drawable is set.
        Backend.waitFor(() -> picture.getDrawable() != null);

        activity.findViewById(R.id.btn_answer).performClick();
        // getNextStartedActivity returns the intent that the click started; its question_id must
        // be the same 103 this screen was given.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("103", answer.getStringExtra("question_id"));
    }

    @Test
    public void answerShowsTheAnswerIntroAndPicture() throws Exception {
        // AnswerActivity receives only question_id 103, so every field it shows must come from the
        // backend for a signed-in user, which is why newUser runs first.
        Backend.newUser(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("question_id", "103");
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        ImageView picture = (ImageView) activity.findViewById(R.id.iv_pic);
        Backend.waitFor(() -> picture.getDrawable() != null);
        assertEquals("正确答案：球门", text(activity, R.id.tv_answer));
        assertEquals("球门没有门板，所以永远关不上。", text(activity, R.id.tv_intro));
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void articleShowsTitleAndContentWithoutMarkup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZixunDetailsActivity.class)
                .putExtra("title", "手机省电的实用技巧").putExtra("content", "<p><b>省电</b></p><p>关闭后台</p>");
        ZixunDetailsActivity activity = Robolectric.buildActivity(ZixunDetailsActivity.class, intent).setup().get();
        assertEquals("手机省电的实用技巧", text(activity, R.id.titlebar_tv));
        // The content's two <p> paragraphs must come out as text separated by a blank line, with
        // the <b> tags dropped; trim removes any trailing line breaks the conversion leaves.
        assertEquals("省电\n\n关闭后台", text(activity, R.id.tv_content).trim());
    }
}
