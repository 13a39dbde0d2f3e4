/*
 * Checks Home as it looks after a sign-in for several accounts: which pages and tab row it builds,
 * its drawer rows, the unread badge, the first-run dialogs and the default-avatar prompt.
 * startHome builds the activity, moves the clock past the delayed auto refresh and then delivers
 * the queued backend answers. started and shown read what the activity launched and which dialogs
 * appeared. Tests that need a second account close every window and deliver late answers before
 * signing in again, since signing out closes Home.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.ui.activity.personal.HeadPortraitTailorActivity;
import com.lorrevo.mobile.bahelper.ui.activity.personal.PersonalDataActivity;
import com.lorrevo.mobile.bahelper.ui.fragment.HomeActivityFragment;
import com.lorrevo.mobile.bahelper.ui.fragment.WebViewFragment;
import com.lorrevo.mobile.bahelper.ui.widgets.AdDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.HeaderSettingDialog;
import com.lorrevo.mobile.bahelper.widget.VersionUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Job 6: the home screen as SplashActivity opens it after a login. */
public class HomePageActivityTest extends BackendTestCase {

    /**
     * Starts Home as SplashActivity does for a signed-in user and lets the activity tab's delayed
     * auto refresh run, then takes the answers of all its requests. Its pull-to-refresh scroll
     * takes no time here: a paused looper never moves the clock while a scroller re-posts itself.
     */
    public static HomePageActivity startHome() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.ptr_frame_layout);
        // The refresh view is looked up and may be absent; zero close durations make its header
        // shut at once instead of scrolling.
        if (ptr != null) {
            ptr.setDurationToClose(0);
            ptr.setDurationToCloseHeader(0);
        }
        // Moving the main looper's clock 200 ms lets the delayed auto refresh post its request, so
        // deliverAnswers answers it together with the requests sent at create.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        deliverAnswers();
        return home;
    }

    /** The class name of the screen the activity started last, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes what it returns, so each start is reported once; null
        // means nothing was started since the last read.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static long shown(Class<? extends Dialog> type) {
        // Counts the dialogs of the given type in Robolectric's list of shown dialogs; callers
        // wait for a count of exactly one, which also fails if the dialog was shown twice.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    @Test
    public void employeeHomeShowsActivityPageDrawerBadgeAndDialogs() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        HomePageActivity home = startHome();
        // The drawer name, the badge and both dialogs depend on separate answers, so the test
        // waits for all of them before reading any.
        await(() -> text(home, R.id.tv_menu_name).length() > 0 && !text(home, R.id.tv_unread).isEmpty()
                && shown(VersionUpdateDialog.class) == 1 && shown(AdDialog.class) == 1);

        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomeActivityFragment);
        assertEquals(View.GONE, home.findViewById(R.id.ll_tab).getVisibility());
        // The drawer shows only the first word of the signed-in name: "Alice Chen" is shown as
        // "Alice".
        assertEquals("Alice", text(home, R.id.tv_menu_name));
        assertEquals("Central Store", text(home, R.id.tv_menu_location));
        assertEquals("3", text(home, R.id.tv_unread));
        // Home started the guide for this first sign-in; Screens.follow opens that screen so its
        // four pages can be counted.
        HomeGuideActivity guide = Screens.follow(home, HomeGuideActivity.class);
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());

        int[] menu = {R.id.tv_menu_person, R.id.tv_menu_card, R.id.tv_menu_setting, R.id.tv_menu_cer, R.id.tv_menu_feedback};
        Class<?>[] screens = {PersonalDataActivity.class, PersonalCardActivity.class, MySettingActivity.class,
                CertificationActivity.class, ProposalFeedbackActivity.class};
        // The two arrays are paired by index: the drawer row at i must start the screen at i.
        for (int i = 0; i < menu.length; i++) {
            home.findViewById(menu[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once this one is done
            assertEquals(screens[i].getName(), started(home));
        }
        home.findViewById(R.id.ib_msg).performClick();
        Intent message = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), message.getComponent().getClassName());
        assertTrue(message.getStringExtra("url").endsWith("/baMessage?access_token=" + UserCenter.getAccessToken()));
        // Opening the message page also hides the unread badge that showed 3 before.
        assertEquals(View.GONE, home.findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void userTypeChoosesPagesTabRowAndCard() throws Exception {
        signInEmployee("Bob Li", "E1002", "13800000002");
        HomePageActivity ba = startHome();
        ViewPager pager = (ViewPager) ba.findViewById(R.id.view_pager);
        // This account gets two pages and a visible tab row, unlike the single activity page of
        // the first test, and the activity tab starts selected.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, ba.findViewById(R.id.ll_tab).getVisibility());
        assertTrue(ba.findViewById(R.id.tv_tab_activity).isSelected());
        ba.findViewById(R.id.tv_tab_store).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(ba.findViewById(R.id.tv_tab_store).isSelected());
        assertFalse(ba.findViewById(R.id.tv_tab_activity).isSelected());
        // Reading the guide start here also removes it from this Home's queue of started intents.
        assertEquals(HomeGuideActivity.class.getName(), started(ba));

        closeWindowsAndDeliverLateAnswers(); // signing out closes Home
        signInShop("13900000001");
        HomePageActivity shop = startHome();
        await(() -> text(shop, R.id.tv_menu_name).equals("Shop One"));
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The shop account gets a single web page instead of the activity fragment, and its drawer
        // hides the location and card rows.
        assertTrue(shop.getSupportFragmentManager().getFragments().get(0) instanceof WebViewFragment);
        assertEquals(View.GONE, shop.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.tv_menu_location).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.tv_menu_card).getVisibility());
        assertNull("the guide opens only once", started(shop));
    }

    @Test
    public void unreadBadgeIsHiddenAtZeroAndCappedPast99() throws Exception {
        signInEmployee("Bob Li", "E1002", "13800000002");
        HomePageActivity none = startHome();
        await(() -> text(none, R.id.tv_menu_name).equals("Bob") && shown(AdDialog.class) == 1);
        // This account has no unread messages, so the badge is hidden rather than showing 0.
        assertEquals(View.GONE, none.findViewById(R.id.tv_unread).getVisibility());

        closeWindowsAndDeliverLateAnswers(); // signing out closes Home
        signInEmployee("Carol Wang", "E1003", "13800000003");
        HomePageActivity many = startHome();
        await(() -> many.findViewById(R.id.tv_unread).getVisibility() == View.VISIBLE);
        // This account's unread count is above 99, so the badge text is capped.
        assertEquals("99+", text(many, R.id.tv_unread));
    }

    @Test
    public void defaultAvatarPromptUploadsTheCroppedImageToTheServer() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        HomePageActivity home = startHome();
        // The default-avatar prompt shows once Home's profile answer arrives for this account.
        await(() -> shown(HeaderSettingDialog.class) == 1);
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(HeaderSettingDialog.class::isInstance).findFirst().get();
        // Clearing the pending guide intent leaves the image picker and the cropper as the next
        // starts to be read.
        shadowOf(home).clearNextStartedActivities(); // the guide

        prompt.findViewById(R.id.image).performClick();
        // The tap on the prompt's image opens a second dialog, the latest one; its photo row
        // starts the image pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_photo).performClick();
        Screens.pickImage(home);
        HeadPortraitTailorActivity crop = Screens.follow(home, HeadPortraitTailorActivity.class);
        crop.findViewById(R.id.head_portait_tailor_complete).performClick();
        // Robolectric does not carry the cropper's result back by itself, so the test hands Home
        // the cropper's code and intent for the request Home started for result.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        await(() -> !prompt.isShowing());
        assertEquals(home.getString(R.string.personal_data_upload_head_image_tv), ShadowToast.getTextOfLatestToast());
        Outcome<PersonalDataBean> profile = new Outcome<>();
        // Reading the profile again from the backend shows that the upload reached the server, not
        // only the screen.
        PersonalRequest.getUserInfo(profile);
        assertFalse(profile.succeeded().isDefaultAvatar());
    }
}
