/*
 * Tests what happens when a push notification carrying a protocol link is clicked, depending on
 * which screen is on top of the task. Each test signs in an employee to get the alias, sets the
 * task list that ActivityManager reports, and sends the SDK's clicked-message broadcast to the app
 * package. The effect is read from Robolectric's queue of started activities. That queue is shared
 * with everything else the app starts, so tests drain it or poll it until the expected screen
 * appears.
 */
package com.lorrevo.mobile.bahelper.biz;

import static com.lorrevo.mobile.bahelper.ui.activity.HomePageActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.ui.activity.TaskDetailActivity;
import com.lorrevo.mobile.bahelper.ui.activity.startup.SplashActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Job 23: a clicked push (the push stand-in's broadcast, addressed to the alias set at login) that
 * carries a protocol link is handled at once when Home is on top, else kept until Home opens.
 */
public class WSPushMessageReceiverTest extends BackendTestCase {
    /**
     * The uid T1 is what both tests expect in the TaskDetailActivity extra once the link is
     * handled.
     */
    private static final String LINK = "lorrevo-protocol://missionDetail?uid=T1&shareType=1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clickedPushOnHomeIsHandledAtOnce() throws Exception {
        // The alias returned by the sign-in is what the broadcast carries, so the click is
        // addressed to the signed-in user.
        String alias = signInEmployee("Alice Chen", "E1001", "13800000001").alias;
        startHome();
        // Home is reported on top and the started-activity queue is emptied, so the next started
        // activity can only come from the click.
        homeOnTop(true);
        drainStarted();

        click(alias);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1", next.getStringExtra("TaskDetailActivity"));
    }

    @Test
    public void clickedPushOffHomeStartsTheAppAndIsHandledWhenHomeOpens() throws Exception {
        String alias = signInEmployee("Alice Chen", "E1001", "13800000001").alias;
        // Home was never started here and Splash is reported on top, so the click finds no Home
        // screen.
        homeOnTop(false);

        click(alias);

        // Exactly one activity, Splash, is started and nothing follows it, so the link has not
        // been handled yet.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The installed app is the latest version, so Home's version check goes on to the kept link.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        startHome();
        // The lambda cannot assign a local variable, so nextClass stores the intent it pops in
        // this one-slot array.
        Intent[] handled = new Intent[1];
        // Each poll pops one started activity and skips whatever Home starts first, until
        // TaskDetailActivity turns up.
        await(() -> TaskDetailActivity.class.getName().equals(nextClass(handled)));
        assertEquals("T1", handled[0].getStringExtra("TaskDetailActivity"));
    }

    /**
     * Replaces the shadow ActivityManager's task list with a single task whose top activity is
     * Home or Splash.
     */
    private void homeOnTop(boolean onTop) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, onTop ? HomePageActivity.class : SplashActivity.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /** The push stand-in's broadcast of a clicked notification. */
    private void click(String alias) {
        // The link goes in a Bundle under the key "pro", passed as the message's extra.
        Bundle extra = new Bundle();
        extra.putString("pro", LINK);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_ALIAS, alias)
                .putExtra(PushMessageReceiver.EXTRA_EXTRA, extra));
        // Runs the main looper so the receiver handles the broadcast before the caller checks the
        // queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops started activities until the queue is empty; the loop has no body.
     */
    private void drainStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Pops one started activity and records it when there is one. It returns null when the queue
     * is empty and also when the intent has no component.
     */
    private String nextClass(Intent[] holder) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) holder[0] = next;
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
