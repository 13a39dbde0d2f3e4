/*
 * Drives the settings screen's version-update page against the test backend under Robolectric. One
 * test lets the page offer a newer version, taps the offer, and checks the downloaded file, the
 * progress dialog and the install intent. The other raises the installed version code so that no
 * update is offered, and checks that the button is disabled. Both tests sign in through the base
 * class first and poll with await, because the check's answer and the download land after the
 * click returns. onWifi makes Wi-Fi the active network, and updateDialog looks for Home's offer
 * among the dialogs shown.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.follow;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.fromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.download.Downloader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

/** Job 19: the version check on Home and on the update screen, and the download of a newer version. */
public class VersionUpdateTest extends BackendTestCase {

    @Test
    public void newerVersionIsDownloadedWithProgressIntoStorage() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        // Set before the update page opens so that the downloader, which reads the active
        // network's type name, sees Wi-Fi.
        onWifi();
        MySettingActivity settings = fromDrawer(R.id.tv_menu_setting, MySettingActivity.class);
        settings.findViewById(R.id.setting_edition_update_rl).performClick();
        VersionUpdateActivity update = follow(settings, VersionUpdateActivity.class);
        TextView button = (TextView) update.findViewById(R.id.version_update_btn);
        // The offer text is the version name framed by two string resources, so "2.0.0" must equal
        // the version name the backend answers with.
        String offer = update.getString(R.string.version_update_up) + "2.0.0" + update.getString(R.string.version_update_ver);
        // Polls until the version check's answer has rewritten the button.
        await(() -> button.getText().toString().equals(offer));

        button.performClick();
        // The latest dialog after the click is the download progress dialog, and its percent label
        // is read once the download ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView percent = (TextView) progress.findViewById(R.id.version_update_download_percent);
        File apk = Downloader.getApkFile(update.getPackageName());
        // A one-element array lets the await lambda keep the intent it found, because a lambda can
        // only capture effectively final locals.
        Intent[] install = new Intent[1];
        // getNextStartedActivity pops the intent, so the poll both waits for the install request
        // and keeps it.
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        // The backend's files endpoint returns a body of exactly the byte count its seed lists for
        // the file, so the saved file must have that length, here 262144.
        assertEquals(262144, apk.length());
        // The progress label ends at 100 percent and the dialog is closed before the install
        // starts.
        assertEquals(update.getString(R.string.version_update_download_percent, 100), percent.getText().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void noNewerVersionDisablesTheButton() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        // With the installed code at 2, the backend's latest code is no longer greater than the
        // one the app sends, so it answers that no update exists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        MySettingActivity settings = fromDrawer(R.id.tv_menu_setting, MySettingActivity.class);
        // No dialog carrying the update title view may have been shown on the way to settings.
        assertEquals(null, updateDialog());
        settings.findViewById(R.id.setting_edition_update_rl).performClick();
        VersionUpdateActivity update = follow(settings, VersionUpdateActivity.class);
        TextView button = (TextView) update.findViewById(R.id.version_update_btn);
        String none = update.getString(R.string.version_update_no_need_to_update);
        await(() -> button.getText().toString().equals(none));
        assertFalse(button.isEnabled());
    }

    /** The device is on Wi-Fi (the downloader asks the network's type name). */
    private static void onWifi() throws Exception {
        // The shadow's factory takes no type name, so reflection writes "WIFI" into the private
        // field that getTypeName returns.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        typeName.set(wifi, "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Home's update offer, if it showed one. */
    private static Dialog updateDialog() {
        // Scans every dialog shown during the test, not only the latest, since another dialog may
        // have appeared after Home's.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.version_update_dialog_title) != null) return dialog;
        }
        return null;
    }
}
