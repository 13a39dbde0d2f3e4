/*
 * Runs the poster editor against the test backend under native graphics. Most steps go through
 * click() and dialog(), which drain the main looper with runUntil while the shadow clock creeps
 * forward, so posted animations and network callbacks finish before the assertions. guide() finds
 * the first-run guide pager, and scanned() recovers the saved file from the media scanner
 * broadcast. The tests cover a poster built from Home with typed text, a server icon and a
 * searched goods photo; a gallery picture that is cropped and shared; and the refusals for an
 * empty poster and for leaving with unsaved edits.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.installWeChat;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.ShadowNativeMemoryChunk;
import com.lorrevo.mobile.bahelper.ui.activity.personal.HeadPortraitTailorActivity;
import com.lorrevo.mobile.bahelper.ui.widgets.PosterIconSelector;
import com.lorrevo.mobile.bahelper.widget.CommonAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Job 14: the poster editor as Home's activity tab opens it, its dialogs, saving and sharing. Images
 * load through Fresco, which needs native graphics and the heap stand-in for its native memory.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = ShadowNativeMemoryChunk.class)
public class PosterGenerateActivityTest extends BackendTestCase {

    /**
     * Runs the main looper a task at a time with the clock moving on (the loading animation re-posts
     * itself at once), until done holds and nothing is due.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The loop ends only when done holds and the looper is idle, so a task posted by the last
        // step still runs.
        while (!done.getAsBoolean() || !looper.isIdle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out");
            // Idle but not done means work is pending on another thread, such as a network reply,
            // so the test yields briefly instead of spinning.
            if (looper.isIdle()) Thread.sleep(2);
            else looper.runOneTask();
            // Moving the clock one millisecond per pass makes delayed posts come due; for example,
            // a post delayed by 300 ms runs after about 300 passes.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** Home's activity tab, its poster tile. */
    private static PosterGenerateActivity openFromHome() throws Exception {
        HomePageActivity home = HomePageActivityTest.startHome();
        // Home starts the guide screen at once; clearing the started list lets follow find the
        // poster's start instead.
        shadowOf(home).clearNextStartedActivities(); // the guide
        RecyclerView business = (RecyclerView) home.findViewById(R.id.list_business);
        // The business list fills asynchronously, and its first tile opens the poster.
        runUntil(() -> business.getChildCount() > 0);
        business.getChildAt(0).performClick();
        return Screens.follow(home, PosterGenerateActivity.class);
    }

    private static void click(View view) throws InterruptedException {
        view.performClick();
        // The condition always holds, so this only drains the looper after the click.
        runUntil(() -> true);
    }

    /** The latest dialog, once it is of this type. */
    private static Dialog dialog(Class<? extends Dialog> type) throws InterruptedException {
        runUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static ViewPager guide(PosterGenerateActivity poster) {
        // The guide pager is added last to the parent of content_fl, so when the last child is not
        // a pager the guide is gone.
        ViewGroup container = (ViewGroup) poster.findViewById(R.id.content_fl).getParent();
        View last = container.getChildAt(container.getChildCount() - 1);
        return last instanceof ViewPager ? (ViewPager) last : null;
    }

    /** The file the screen asked the media scanner to index last. */
    private static File scanned() {
        // Keeps the last media scan request among all the broadcasts sent; that request names the
        // saved file.
        Intent scan = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) scan = i;
        }
        return new File(scan.getData().getPath());
    }

    @Test
    public void posterMadeFromHomeIsSavedToStorage() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PosterGenerateActivity poster = openFromHome();
        // First run: four guide pages; a tap goes on, the last one closes the guide.
        ViewPager pager = guide(poster);
        for (int page = 0; page < 4; page++) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // Each tap moves the pager on, and the page in view is the child whose left edge
                // lies that many page widths from the start; with a 1080-pixel width, the third
                // page sits at 2160.
                if (child.getLeft() == page * pager.getWidth()) {
                    click(child);
                    break;
                }
            }
        }
        // After the fourth tap the guide is removed.
        assertNull(guide(poster));
        assertEquals("Alice", text(poster, R.id.name_tv));
        assertTrue(text(poster, R.id.info_desc_tv).contains("Central Store"));
        assertNotNull(((ImageView) poster.findViewById(R.id.qrcode_img)).getDrawable());

        // The title and the goods text are typed into dialogs and confirmed, then read back from
        // the poster.
        click(poster.findViewById(R.id.title_tv));
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.title_et)).setText("Summer sale");
        click(title.findViewById(R.id.confirm_btn));
        click(poster.findViewById(R.id.add_desc_img));
        Dialog goods = ShadowDialog.getLatestDialog();
        ((EditText) goods.findViewById(R.id.title_et)).setText("Foam Cleanser");
        ((EditText) goods.findViewById(R.id.desc_et)).setText("Soap free");
        click(goods.findViewById(R.id.confirm_btn));
        assertEquals("Summer sale", text(poster, R.id.title_tv));
        assertEquals("Foam Cleanser", text(poster, R.id.goods_title_tv));
        assertEquals("Soap free", text(poster, R.id.goods_desc_tv));

        // The corner icon: the "none" entry, then the server's three.
        click(poster.findViewById(R.id.icon_img));
        RecyclerView icons = (RecyclerView) dialog(PosterIconSelector.class).findViewById(R.id.content_rv);
        // There are four rows: the none entry first, then the three icons from the server, so the
        // second row picks the first server icon.
        runUntil(() -> icons.getChildCount() == 4);
        click(icons.getChildAt(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_img));

        // The content: a goods photo, searched on the server.
        click(poster.findViewById(R.id.add_content_image_v));
        // The content options are found by tag: tag 1 opens the server photo search, while the
        // gallery test uses tag 2.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)
                .findViewWithTag(1));
        Dialog photos = ShadowDialog.getLatestDialog();
        EditText search = (EditText) photos.findViewById(R.id.search_et);
        search.setText("Cleanser");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) photos.findViewById(R.id.result_rv);
        // Searching for Cleanser finds one product, and tapping it loads that product's two
        // photos.
        runUntil(() -> results.getChildCount() == 1);
        click(results.getChildAt(0));
        RecyclerView skus = (RecyclerView) photos.findViewById(R.id.photo_rv);
        runUntil(() -> skus.getChildCount() == 2);
        click(skus.getChildAt(0));
        click(photos.findViewById(R.id.confirm_img));
        // Once content is set, the add-content placeholder hides.
        assertEquals(View.GONE, poster.findViewById(R.id.add_content_image_v).getVisibility());

        // This click skips click(), since saving is finished when the success toast appears, not
        // when the looper first goes idle.
        poster.findViewById(R.id.download_poster_tv).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(poster.getString(R.string.save_poster_success), ShadowToast.getTextOfLatestToast());
        File saved = scanned();
        // The poster must be written to the BAAssistant folder on external storage and decode as
        // an image.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BAAssistant"), saved.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    public void pickedImageIsCroppedAndThePosterShared() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        installWeChat();
        // The poster is built directly, and the test waits until the employee's name is filled
        // before editing.
        PosterGenerateActivity poster = Robolectric.buildActivity(PosterGenerateActivity.class).setup().get();
        runUntil(() -> text(poster, R.id.name_tv).length() > 0);

        click(poster.findViewById(R.id.add_content_image_v));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)
                .findViewWithTag(2));
        Screens.pickImage(poster);
        HeadPortraitTailorActivity crop = Screens.follow(poster, HeadPortraitTailorActivity.class);
        click(crop.findViewById(R.id.head_portait_tailor_complete));
        // The crop result is handed back by hand, paired with the request the poster started for
        // result.
        shadowOf(poster).receiveResult(shadowOf(poster).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(View.GONE, poster.findViewById(R.id.add_content_image_v).getVisibility());

        click(poster.findViewById(R.id.share_ll));
        LinearLayout targets = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_share);
        // The first share target sends to WeChat, as the package of the sent intent shows.
        targets.getChildAt(0).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(poster.getString(R.string.share_success_tips), ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertNotNull(BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void posterWithoutContentIsNeitherSavedNorShared() throws Exception {
        // Nobody is signed in and nothing is filled, so the poster has no content.
        PosterGenerateActivity poster = Robolectric.buildActivity(PosterGenerateActivity.class).setup().get();

        click(poster.findViewById(R.id.download_poster_tv));
        assertEquals(poster.getString(R.string.no_poster_content_tips), ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next assertion sees the toast from the share tap, not the
        // one left by saving.
        ShadowToast.reset();
        click(poster.findViewById(R.id.share_ll));
        assertEquals(poster.getString(R.string.no_poster_content_tips), ShadowToast.getTextOfLatestToast());
        // No share dialog is opened either.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingWithUnsavedEditsAsksFirst() throws Exception {
        PosterGenerateActivity poster = Robolectric.buildActivity(PosterGenerateActivity.class).setup().get();
        // Confirming a title counts as an unsaved edit.
        click(poster.findViewById(R.id.title_tv));
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.title_et)).setText("Summer sale");
        click(title.findViewById(R.id.confirm_btn));

        click(poster.findViewById(R.id.back_img));

        // Back does not leave while edits are unsaved; it raises an alert first.
        assertFalse(poster.isFinishing());
        ViewGroup buttons = (ViewGroup) dialog(CommonAlertDialog.class).findViewById(R.id.ll_button);
        // The alert's last button confirms leaving.
        click(buttons.getChildAt(buttons.getChildCount() - 1));
        assertTrue(poster.isFinishing());
    }
}
