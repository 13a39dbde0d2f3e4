/*
 * Drives the debug screen end to end in Robolectric. One test reaches it through the login page's
 * egg shell, exports the log database to external storage and leaves by the back arrow. The other
 * switches the network config from a list dialog, then checks what that does to the tokens, the
 * login state, the process and the next config load. Both rely on ASSET, the properties file the
 * switch is expected to pick.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.WSNetworkConfig;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Job 25: the debug screen, opened by five quick taps on the login page's egg shell: it exports the
 * log database (named with the date, hour and minute), switches the network config to a listed asset
 * (tokens cleared, restart asked, the next start reads it) and its back arrow leaves.
 */
public class NotExistsActivityTest extends BackendTestCase {
    private static final String ASSET = "NetworkConfig_local.properties";

    @Test
    public void fiveTapsOnTheLoginEggShellOpenItAndItExportsTheLog() throws Exception {
        // Four taps must start nothing, and only the fifth starts the debug screen; the intent it
        // starts is then used to build that screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View eggShell = login.findViewById(R.id.egg_shell_v);
        for (int i = 0; i < 4; i++) eggShell.performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
        eggShell.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        NotExistsActivity debug = Robolectric.buildActivity(NotExistsActivity.class, next).setup().get();

        // The quoted parts are literal, so only the date, hour and minute vary between export
        // names.
        SimpleDateFormat named = new SimpleDateFormat("'log_'yyyy-MM-dd_HH-mm'.db'", Locale.getDefault());
        String before = named.format(new Date());
        debug.findViewById(R.id.export_log_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        // Only files whose names start with log_ are counted, so exactly one export must exist in
        // the emulated storage.
        File[] exported = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("log_"));
        assertEquals(1, exported.length);
        // The name is formatted once before the click and once after, and either is accepted, so
        // the check still passes when the minute turns over between the two.
        assertTrue(exported[0].getName(), asList(before, named.format(new Date())).contains(exported[0].getName()));
        // The export must be a byte-for-byte copy of the app's log.db.
        assertArrayEquals(Files.readAllBytes(debug.getDatabasePath("log.db").toPath()), Files.readAllBytes(exported[0].toPath()));

        debug.findViewById(R.id.title_bar_left).performClick();
        assertTrue(debug.isFinishing());
    }

    @Test
    public void switchingTheNetworkConfigClearsTokensAndTheNextStartReadsIt() throws Exception {
        // A signed-in employee gives the switch stored tokens to clear.
        signInEmployee("Alice Chen", "E1001", "13800000001");
        NetworkHelper.initConfig(WSApplication.getInstance(), new ByteArrayInputStream( // some other config in use
                new String(readAsset(), "UTF-8").replace("127.0.0.1", "localhost").getBytes("UTF-8")));
        NotExistsActivity debug = Robolectric.buildActivity(NotExistsActivity.class).setup().get();

        debug.findViewById(R.id.switch_network_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> listed = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, so exactly one dialog
        // row may mention local, and that row is the asset to pick.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(listed, "local", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, listed.size());
        listed.get(0).performClick();

        // The access token is emptied as soon as the row is picked, before the restart question is
        // answered.
        assertEquals("", new WSNetworkConfig(debug).getAccessToken());
        Dialog restart = ShadowDialog.getLatestDialog();
        // Confirming the restart logs the user out and kills the process; the shadow only records
        // the kill, so the test goes on.
        restart.findViewById(R.id.right_btn).performClick();
        assertFalse(UserCenter.isLoggedIn());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        NetworkHelper.loadConfig(WSApplication.getInstance(), ASSET, false); // as WSApplication starts
        assertTrue(NetworkHelper.getConfigValue("default").startsWith("http://127.0.0.1:"));
    }

    /**
     * Reads the whole asset as raw bytes from the application's assets.
     */
    private static byte[] readAsset() throws Exception {
        return WSApplication.getInstance().getAssets().open(ASSET).readAllBytes();
    }
}
