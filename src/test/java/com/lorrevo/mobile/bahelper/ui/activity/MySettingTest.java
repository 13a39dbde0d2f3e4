/*
 * Checks the settings screen opened from Home's drawer: the values it shows, cache clearing, the
 * rows that open other pages, and logout. cacheSize sets the cache size the package manager
 * reports before the screen opens and reads it. The logout test also checks the server side, by
 * retrying a user request with the old token until the backend refuses it.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.fromDrawer;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.WSNetworkConfig;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Job 17: the settings screen reached from Home's drawer. */
public class MySettingTest extends BackendTestCase {

    @Test
    public void rowsShowTheirValuesAndOpenTheirPages() throws Exception {
        String token = signInEmployee("Alice Chen", "E1001", "13800000001").accessToken;
        // Three MiB; the shown text is compared with Formatter's output for the same size, so the
        // check follows the device's own wording.
        long cache = 3L * 1024 * 1024;
        cacheSize(cache);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        // A real file in the cache directory lets the test see that cleaning removes files, not
        // just the shown size.
        assertTrue(cached.createNewFile());
        MySettingActivity settings = fromDrawer(R.id.tv_menu_setting, MySettingActivity.class);
        TextView alipay = (TextView) settings.findViewById(R.id.tv_alipay);
        await(() -> alipay.getText().length() > 0);
        assertEquals("alice@pay.example", alipay.getText().toString());
        assertEquals(Formatter.formatFileSize(settings, cache),
                ((TextView) settings.findViewById(R.id.sett_memory_size)).getText().toString());

        tap(settings, R.id.sett_immediately_clean_up);
        assertFalse(cached.exists());
        assertEquals(settings.getString(R.string.setting_immediately_clean_su), ShadowToast.getTextOfLatestToast());

        tap(settings, R.id.setting_alipay);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/alipay?access_token=" + token));
        tap(settings, R.id.setting_edition_update_rl);
        assertEquals(VersionUpdateActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, R.id.setting_feedback_rl);
        assertEquals(ProposalFeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.title_bar_left).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void shopUserLogoutEndsTheSessionAndReturnsToLogin() throws Exception {
        String token = signInShop("13900000001").accessToken;
        // Stats are set for this test too, here with an empty cache, before the screen reads them.
        cacheSize(0);
        MySettingActivity settings = fromDrawer(R.id.tv_menu_setting, MySettingActivity.class);

        tap(settings, R.id.sett_sign_out_login);
        // Logout asks for confirmation first; the dialog's right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Screens.home is the Home that fromDrawer opened; logging out finishes it as well.
        assertTrue(Screens.home.isFinishing());
        assertFalse(UserCenter.isLoggedIn());
        assertNull(UserInfoManager.getInstance().getUserInfo());
        // The server no longer knows the token.
        await(() -> {
            // The logout cleared the saved token, so it is put back on each try to make the
            // request carry the old token.
            new WSNetworkConfig(WSApplication.getInstance()).saveAccessToken(token);
            Outcome<Object> user = new Outcome<>();
            CpsBiz.getUser(user);
            // The request succeeds until the server has dropped the token, so await retries until
            // it fails with code 50004.
            return !user.await().success && "50004".equals(user.bean.getCode());
        });
    }

    /** The cache size the device reports for the app. */
    @SuppressWarnings("unchecked")
    private static void cacheSize(long bytes) throws Exception {
        PackageStats stats = new PackageStats(RuntimeEnvironment.getApplication().getPackageName());
        stats.cacheSize = bytes;
        // packageStatsMap is a private static field of ShadowPackageManager, reached by
        // reflection; get(null) works because the field is static.
        Field field = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
        field.setAccessible(true);
        ((Map<String, PackageStats>) field.get(null)).put(stats.packageName, stats);
    }
}
