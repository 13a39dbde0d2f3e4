/*
 * The tests open a mission detail screen from the signed-in employee's Home, either by tapping a
 * row of Home's mission list or by handing a missionDetail protocol link to ProtocolHandleHelper.
 * The started intent is then built into a TaskDetailActivity. The web-page mission checks the
 * loaded URL, the rule dialog and a share whose points reach Home's monthly total. The image
 * mission checks that the card replaces the web page and that the shared file has the card's size.
 * The remaining tests check a refused share and the error page. Home stays referenced beside the
 * detail screen, so the total it reloads after a share can be read from it.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.HomePageActivityTest.startHome;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.installWeChat;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.imageloader.ShadowNativeMemoryChunk;
import com.lorrevo.mobile.bahelper.datamodellib.personal.MyPointDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.ui.dialog.MissionRuleDialog;
import com.lorrevo.mobile.bahelper.ui.dialog.MissionShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Job 8: a mission opened from Home's activity tab, its rule and its share for points. */
public class TaskDetailActivityTest extends BackendTestCase {

    /** Bob's Home (40 points) once its mission list shows. */
    private static HomePageActivity home() throws Exception {
        // Later totals are this employee's starting points plus the mission's reward, so every
        // test depends on signing in as this employee.
        signInEmployee("Bob Li", "E1002", "13800000002");
        HomePageActivity home = startHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_mission);
        // tapRow sees only RecyclerView children that exist, so the wait makes sure the rows
        // tapped by title are laid out first.
        await(() -> list.getChildCount() > 5);
        // This discards what Home started on opening, so follow() reads the intent the row tap
        // starts.
        shadowOf(home).clearNextStartedActivities(); // the guide
        return home;
    }

    /** Taps the mission's row in Home's list and opens the detail screen it starts. */
    private static TaskDetailActivity open(HomePageActivity home, String title) {
        tapRow(home, title);
        // follow asserts the started class before building the screen.
        return Screens.follow(home, TaskDetailActivity.class);
    }

    private static void tapRow(HomePageActivity home, String title) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_mission);
        // Only laid-out children are scanned; a title not on screen clicks nothing and the
        // following follow fails, and every matching row gets clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            // The null check skips rows that have no tv_title.
            if (row != null && row.getText().toString().equals(title)) list.getChildAt(i).performClick();
        }
    }

    private static void tap(View view) {
        view.performClick();
        // idle() runs the tasks the tap posted, such as showing a dialog, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first target (WeChat) in the share dialog the share button opens. */
    private static void shareToWeChat(TaskDetailActivity detail) {
        tap(detail.findViewById(R.id.share_ll));
        // getLatestDialog is the dialog the share button just showed; the instanceof check fails
        // if another dialog came last.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof MissionShareDialog);
        // Child 0 of ll_share is the first share target.
        tap(((ViewGroup) share.findViewById(R.id.ll_share)).getChildAt(0));
    }

    @Test
    public void missionFromHomeIsSharedAndItsPointsReachHome() throws Exception {
        HomePageActivity home = home();
        TaskDetailActivity detail = open(home, "Share the spring poster");
        await(() -> text(detail, R.id.tv_title).equals("Share the spring poster"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.webview_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.image_fl).getVisibility());
        // web_view wraps a platform WebView returned by getView(), and Robolectric's shadow of
        // that inner view records the URL it loaded.
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.web_view)).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/h5/task/T1"));
        assertEquals("Share to earn 10 points", text(detail, R.id.share_score_tv));

        tap(detail.findViewById(R.id.rule_frame));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof MissionRuleDialog);
        assertEquals("Share once to earn the points.", ((TextView) rule.findViewById(R.id.content_tv)).getText().toString());
        tap(rule.findViewById(R.id.confirm_btn));

        installWeChat();
        shareToWeChat(detail);
        // The share intent is read right after tap's idle(), with no wait.
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/h5/task/T1"));

        // 40 + 10 = 50; the wait ends only once Home shows the reloaded total.
        await(() -> text(home, R.id.point_month).equals("50")); // saved on the server, reloaded by Home on TaskShareEvent
        Dialog points = ShadowDialog.getLatestDialog();
        assertEquals("Shared! You earned 10 points", ((TextView) points.findViewById(R.id.tv_point)).getText().toString());
        assertTrue(points.isShowing());
        // idleFor moves the looper clock three seconds, which runs the delayed dismissal of the
        // points dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(points.isShowing());
    }

    /** Runs the main looper a task at a time with the clock moving on (the loading animation re-posts itself) until done. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The clock moves 1 ms on every pass, whether a task ran or not, so re-posted frames fall
        // due one after another.
        for (long end = System.currentTimeMillis() + TIMEOUT_MS; !done.getAsBoolean(); ShadowSystemClock.advanceBy(Duration.ofMillis(1))) {
            assertTrue("Timed out", System.currentTimeMillis() < end);
            // An idle looper means the next event comes from another thread, such as a network
            // reply, so the thread sleeps briefly instead of spinning.
            if (looper.isIdle()) Thread.sleep(2);
            else looper.runOneTask();
        }
    }

    /** The card is drawn from images Fresco fetches into native memory: the JVM needs the heap stand-in for it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = ShadowNativeMemoryChunk.class)
    public void shareAction3ShowsTheImageCardInPlaceOfTheWebPageAndSharesIt() throws Exception {
        HomePageActivity home = home();
        tapRow(home, "Share your coupon card");
        // The screen is built straight from the started intent, so unlike Screens.follow its class
        // is not asserted.
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("chosen from the row's share type", View.VISIBLE, detail.findViewById(R.id.image_fl).getVisibility());
        ImageView card = (ImageView) detail.findViewById(R.id.content_img);
        // The wait is for a BitmapDrawable specifically because its bitmap is read below.
        runUntil(() -> card.getDrawable() instanceof BitmapDrawable);
        assertEquals("Share to earn 12 points", text(detail, R.id.share_score_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.webview_ll).getVisibility());

        installWeChat();
        shareToWeChat(detail);
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        Bitmap shown = ((BitmapDrawable) card.getDrawable()).getBitmap();
        Bitmap shared = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Sizes are compared as "WxH" strings so a failure shows both dimensions at once.
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), shared.getWidth() + "x" + shared.getHeight());
        runUntil(() -> text(home, R.id.point_month).equals("52")); // 40 + 12, saved on the server
    }

    @Test
    public void shareWithoutTheAppSaysSoAndSavesNothing() throws Exception {
        HomePageActivity home = home();
        TaskDetailActivity detail = open(home, "Share the spring poster");
        await(() -> text(detail, R.id.tv_title).equals("Share the spring poster"));
        // No package is installed here, so the share target's app is absent.
        shareToWeChat(detail);
        assertEquals(detail.getString(R.string.share_no_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // Points are read back through the app's own request, so a share that saved points anyway
        // would show above the starting 40.
        Outcome<MyPointDataBean> points = new Outcome<>();
        PersonalRequest.getPointInfo(points);
        assertEquals(40, points.succeeded().getPoint());
    }

    @Test
    public void unknownMissionShowsTheErrorPage() throws Exception {
        HomePageActivity home = home();
        ProtocolHandleHelper.getInstance().handleUrl(home, "lorrevo-protocol://missionDetail?uid=T99&shareType=1");
        TaskDetailActivity detail = Screens.follow(home, TaskDetailActivity.class);
        // The null check covers the error view not yet being in the layout while loading.
        await(() -> detail.findViewById(R.id.loaing_neterror_ll) != null
                && detail.findViewById(R.id.loaing_neterror_ll).getVisibility() == View.VISIBLE);
        // The rule button's parent is hidden, so a mission the server does not know shows no rule
        // entry.
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.rule_frame).getParent()).getVisibility());
    }
}
