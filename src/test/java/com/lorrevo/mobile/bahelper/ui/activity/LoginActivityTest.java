/*
 * Drives the login screen's two tabs, employee and shop, through captcha sending and login to
 * Home, then the help form for users who cannot log in, and the tab switching and agreement link.
 * openLogin builds a fresh LoginActivity before each test and idles the main looper so both tab
 * fragments are attached. page finds a tab's view by fragment type, type fills a
 * ClearableEditText, click taps and idles, and logIn enters the captcha, ticks the agreement and
 * presses login. captchaFor supplies the code for a given number, so the tests never hard-code
 * one.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.HomePageActivityTest.startHome;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.ui.fragment.LoginEmployeesFragment;
import com.lorrevo.mobile.bahelper.ui.fragment.LoginNormalFragment;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.social.SocialPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: both login tabs to Home with the stand-in's captcha, login help, and the login page's links. */
public class LoginActivityTest extends BackendTestCase {
    private static final String NAME = "Alice Chen", JOB = "E1001", MOBILE = "13800000001", SHOP = "13900000001";
    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets the pending fragment transactions run, so page can find both tab fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void employeeLoginOpensHome() throws Exception {
        View form = page(LoginEmployeesFragment.class);
        type(form, R.id.login_name_container, NAME);
        type(form, R.id.login_employee_id_container, JOB);
        type(form, R.id.login_phone_number_container, MOBILE);
        TextView send = form.findViewById(R.id.login_send_btn);
        click(send);
        // After a successful send the button counts down and stays disabled; the text with 59 is
        // the first tick of that countdown.
        await(() -> send.getText().toString().equals(login.getString(R.string.frag_countdown, 59)));
        assertFalse(send.isEnabled());
        assertEquals(login.getString(R.string.login_tip_captcha_send_successful), ShadowToast.getTextOfLatestToast());

        logIn(form, captchaFor(MOBILE));
        await(() -> login.isFinishing());
        Intent home = started(login);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(text(startHome(), R.id.tv_menu_name).length() > 0); // Home's profile request carries the new token
        assertTrue(UserCenter.isLoggedIn());
        // The ids and user types are those the backend returns for these accounts: type 1 for this
        // employee, type 2 for the shop user in the next test.
        assertEquals(1001, BaHelperPrefs.getCurrentUserId());
        assertEquals(1, WSSettingUtils.getInt2("user_type", 0));
        assertEquals("user1001", SocialPrefs.getCurrentUserAlias());
    }

    @Test
    public void shopLoginOpensHome() throws Exception {
        // The shop tab's label moves the pager to the second page, whose form has only a phone
        // field.
        click(login.findViewById(R.id.tv_tab_no));
        View form = page(LoginNormalFragment.class);
        type(form, R.id.login_phone_number_container, SHOP);
        TextView send = form.findViewById(R.id.login_send_btn);
        click(send);
        // Waiting for the disabled button makes sure the captcha was requested before the login
        // uses its code.
        await(() -> !send.isEnabled());

        logIn(form, captchaFor(SHOP));
        await(() -> login.isFinishing());
        assertEquals(HomePageActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(2001, BaHelperPrefs.getCurrentUserId());
        assertEquals(2, WSSettingUtils.getInt2("user_type", 0));
    }

    @Test
    public void anEmptyFieldAndAWrongCaptchaAreRefusedWithTheirMessages() throws Exception {
        View form = page(LoginEmployeesFragment.class);
        type(form, R.id.login_name_container, NAME);
        type(form, R.id.login_phone_number_container, MOBILE);
        // With the employee id left empty, send is refused with the missing-information toast,
        // which is already there when click returns.
        click(form.findViewById(R.id.login_send_btn));
        assertEquals(login.getString(R.string.login_edit_error_tip_lack_necessary_information), ShadowToast.getTextOfLatestToast());

        type(form, R.id.login_employee_id_container, JOB);
        View send = form.findViewById(R.id.login_send_btn);
        click(send);
        await(() -> !send.isEnabled());
        // Picks a six-digit code that surely differs from the real one: 000000, or 111111 when the
        // real code happens to be 000000.
        logIn(form, captchaFor(MOBILE).equals("000000") ? "111111" : "000000");
        // String.valueOf turns the toast's CharSequence into a String, since String.equals is
        // false for any other CharSequence type even with the same characters.
        await(() -> "Wrong or expired captcha".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(UserCenter.isLoggedIn());
    }

    @Test
    public void loginHelpIsSentAndCloses() {
        click(page(LoginEmployeesFragment.class).findViewById(R.id.login_help_txv));
        Intent intent = started(login);
        // The help intent is built into a real LoginHelpActivity so its form can be driven.
        LoginHelpActivity help = Robolectric.buildActivity(LoginHelpActivity.class, intent).setup().get();
        click(help.findViewById(R.id.login_help_action_btn));
        // Submitting with every field blank gives the same missing-information toast as the login
        // form.
        assertEquals(help.getString(R.string.login_edit_error_tip_lack_necessary_information), ShadowToast.getTextOfLatestToast());

        View form = help.getWindow().getDecorView();
        int[] fields = {R.id.login_help_name_edit, R.id.login_help_employee_id_edit, R.id.login_help_store_edit, R.id.login_help_phone_number_edit};
        int[] hints = {R.string.frag_hint_name, R.string.frag_hint_employee_id, R.string.login_help_hint_store, R.string.frag_hint_phone};
        for (int i = 0; i < fields.length; i++) {
            // The second child of each field group is its EditText; each must show the hint paired
            // with it by index.
            assertEquals(help.getString(hints[i]), ((EditText) ((ViewGroup) form.findViewById(fields[i])).getChildAt(1)).getHint().toString());
        }
        type(form, R.id.login_help_name_edit, NAME);
        type(form, R.id.login_help_employee_id_edit, JOB);
        type(form, R.id.login_help_store_edit, "S01");
        // The phone number has only ten digits, so submit is refused with the phone-format toast.
        type(form, R.id.login_help_phone_number_edit, "1380000000");
        click(help.findViewById(R.id.login_help_action_btn));
        assertEquals(help.getString(R.string.login_help_error_tip_phone), ShadowToast.getTextOfLatestToast());

        type(form, R.id.login_help_phone_number_edit, MOBILE);
        click(help.findViewById(R.id.login_help_action_btn));
        // The help activity finishes only once the backend has answered, so the test waits for
        // that before reading the success toast.
        await(help::isFinishing);
        assertEquals(help.getString(R.string.login_help_tip_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchByLabelAndSwipeAndThePageLinksOpen() {
        ViewPager pager = (ViewPager) login.findViewById(R.id.view_pager);
        click(login.findViewById(R.id.tv_tab_no));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(login.findViewById(R.id.tv_tab_no).isSelected());
        pager.beginFakeDrag();
        // Dragging right by 80% of the pager's width goes back to the first page; the idle then
        // runs the settle scroll and the page-change callback that moves the tab selection.
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(login.findViewById(R.id.tv_tab_yes).isSelected());
        assertFalse(login.findViewById(R.id.tv_tab_no).isSelected());

        TextView agreement = page(LoginEmployeesFragment.class).findViewById(R.id.tv_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent web = started(login);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constant.getTopicPage1Url(), web.getStringExtra("url"));
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        // Failing as an assertion names the missing tab instead of leading to a later null view.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void logIn(View form, String captcha) {
        type(form, R.id.login_message_code_container, captcha);
        click(form.findViewById(R.id.iv_agreement));
        click(form.findViewById(R.id.login_action_btn));
    }

    /** Types into the EditText of a ClearableEditText. */
    private static void type(View root, int id, String text) {
        ViewGroup field = root.findViewById(id);
        for (int i = 0; i < field.getChildCount(); i++) {
            // The field holds other children besides its EditText, so the first EditText child
            // found is the one typed into.
            if (field.getChildAt(i) instanceof EditText) {
                ((EditText) field.getChildAt(i)).setText(text);
                return;
            }
        }
        // The failure names the field by its resource entry name.
        throw new AssertionError("no EditText in " + root.getResources().getResourceEntryName(id));
    }

    /** A tap; the looper then runs as between a user's taps (ButterKnife drops a click until it has). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Failing here names the missing start instead of a later NullPointerException on the
        // intent.
        assertTrue("nothing started", intent != null);
        return intent;
    }
}
