package com.lorrevo.mobile.bahelper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.ShadowNativeMemoryChunk;

import android.os.Looper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.io.File;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = ShadowNativeMemoryChunk.class)
public class PosterGenerateActivityTest extends BackendTestCase {

    /** Home (activity tab) → the poster tile → the editor. */
    private PosterGenerateActivity openPoster() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView business = (RecyclerView) home.findViewById(R.id.list_business);
        // Home settles: its pull-to-refresh scroller re-posts itself until the clock moves on.
        PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.ptr_frame_layout);
        runUntil(() -> business.getChildCount() > 0 && !ptr.isRefreshing());
        business.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PosterGenerateActivity.class, intent).setup().get();
    }

    /** Runs the main looper a task at a time with the clock moving on, until done holds and nothing is left to run. */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean() || !looper.isIdle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out; idle=" + looper.isIdle() + " next=" + looper.getNextScheduledTaskTime());
            if (looper.isIdle()) Thread.sleep(2);
            else looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    private static ViewPager guide(PosterGenerateActivity poster) {
        ViewGroup container = (ViewGroup) poster.findViewById(R.id.content_fl).getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ViewPager) return (ViewPager) container.getChildAt(i);
        }
        return null;
    }

    private static void click(Object owner, int id) {
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((android.app.Activity) owner).findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void posterFromHomeIsEditedAndSaved() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        PosterGenerateActivity poster = openPoster();
        // first-run guide: four pages, a tap on each goes on, the last one closes it
        ViewPager pager = guide(poster);
        System.out.println("GUIDE " + pager);
        for (int page = 0; page < 4; page++) {
            ShadowLooper.idleMainLooper();
            View current = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) current = pager.getChildAt(i);
            }
            System.out.println("PAGE " + page + " item=" + pager.getCurrentItem() + " children=" + pager.getChildCount() + " cur=" + current);
            current.performClick();
        }
        System.out.println("GUIDE after " + guide(poster));

        click(poster, R.id.title_tv);
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.title_et)).setText("Summer sale");
        click(title, R.id.confirm_btn);
        System.out.println("TITLE " + ((TextView) poster.findViewById(R.id.title_tv)).getText());

        click(poster, R.id.add_desc_img);
        Dialog goods = ShadowDialog.getLatestDialog();
        ((EditText) goods.findViewById(R.id.title_et)).setText("Foam Cleanser");
        ((EditText) goods.findViewById(R.id.desc_et)).setText("Soap free");
        click(goods, R.id.confirm_btn);
        System.out.println("GOODS " + ((TextView) poster.findViewById(R.id.goods_title_tv)).getText() + " / " + ((TextView) poster.findViewById(R.id.goods_desc_tv)).getText());

        click(poster, R.id.icon_img);
        await(() -> ShadowDialog.getLatestDialog() instanceof com.lorrevo.mobile.bahelper.ui.widgets.PosterIconSelector);
        Dialog icons = ShadowDialog.getLatestDialog();
        RecyclerView iconList = (RecyclerView) icons.findViewById(R.id.content_rv);
        await(() -> iconList.getChildCount() > 1);
        System.out.println("ICONS " + iconList.getAdapter().getItemCount());
        iconList.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        click(icons, R.id.confirm_img);

        click(poster, R.id.add_content_image_v);
        Dialog add = ShadowDialog.getLatestDialog();
        System.out.println("ADD " + add);
        ViewGroup rows = (ViewGroup) add.findViewById(android.R.id.content);
        rows = (ViewGroup) rows.getChildAt(0);
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Dialog photos = ShadowDialog.getLatestDialog();
        System.out.println("PHOTOS " + photos);
        EditText search = (EditText) photos.findViewById(R.id.search_et);
        search.setText("Cleanser");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) photos.findViewById(R.id.result_rv);
        await(() -> results.getChildCount() > 0);
        System.out.println("RESULTS " + results.getAdapter().getItemCount());
        results.getChildAt(0).performClick();
        RecyclerView skus = (RecyclerView) photos.findViewById(R.id.photo_rv);
        await(() -> skus.getChildCount() > 0);
        System.out.println("SKUS " + skus.getAdapter().getItemCount());
        skus.getChildAt(0).performClick();
        click(photos, R.id.confirm_img);
        System.out.println("CONTENT visible add=" + poster.findViewById(R.id.add_content_image_v).getVisibility());

        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT " + t); e.printStackTrace(System.out); });
        poster.findViewById(R.id.download_poster_tv).performClick();
        runUntil(() -> poster.getString(R.string.save_poster_success).equals(ShadowToast.getTextOfLatestToast())
                || poster.getString(R.string.fail_to_save_poster).equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("BROADCAST " + b);
        }
    }
}
