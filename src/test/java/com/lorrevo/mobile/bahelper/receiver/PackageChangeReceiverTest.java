/*
 * Checks that package added, replaced and removed broadcasts reach the receivers the manifest
 * registers, and that each leaves one line in the app's log database. Broadcasts are delivered one
 * receiver at a time by explicit class name, then the main looper is idled. The log lines starting
 * with the receiver's TAG are read back in insertion order.
 */
package com.lorrevo.mobile.bahelper.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.lorrevo.log.LogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 26: package broadcasts reach the receiver the manifest registers and land in the app's log. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

    @Test
    public void addedReplacedAndRemovedPackagesAreWrittenToTheAppLog() {
        Application app = RuntimeEnvironment.getApplication();
        // The package name comes from the action's last part:
        // "android.intent.action.PACKAGE_ADDED" gives "ADDED", then "added", then
        // "package:com.example.added".
        for (String action : new String[]{Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_REMOVED}) {
            Intent change = new Intent(action, Uri.parse("package:com.example." + action.substring(action.lastIndexOf('_') + 1).toLowerCase()));
            // As the system does for manifest receivers: each whose filter matches gets the broadcast.
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(change, 0)) {
                // Each copy names one receiver class, so every matching receiver gets exactly one
                // broadcast.
                app.sendBroadcast(new Intent(change).setClassName(app, receiver.activityInfo.name));
            }
        }
        // Delivers all the queued broadcasts before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> lines = new ArrayList<>();
        // Ordering by _id gives the order the lines were written in; the LIKE pattern keeps only
        // lines that start with the receiver's TAG.
        try (Cursor rows = LogHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT message FROM log WHERE message LIKE ? ORDER BY _id", new String[]{PackageChangeReceiver.TAG + "%"})) {
            while (rows.moveToNext()) lines.add(rows.getString(0));
        }
        // Added and replaced packages are logged with the same message, and the package name
        // follows the action text with no separator.
        assertEquals(Arrays.asList(
                "PackageChangeBroadcast ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REPLACEDcom.example.added",
                "PackageChangeBroadcast ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REPLACEDcom.example.replaced",
                "PackageChangeBroadcast ACTION_PACKAGE_REMOVEDcom.example.removed"), lines);
    }
}
