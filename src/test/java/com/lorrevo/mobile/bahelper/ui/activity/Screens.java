package com.lorrevo.mobile.bahelper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Shared steps of the screen tests: reaching a screen from Home's drawer, following the activity a
 * screen starts, picking an image in the picker, and taking the network away.
 */
public final class Screens {
    /** The Home screen fromDrawer opened last. */
    public static HomePageActivity home;

    private Screens() {
    }

    /**
     * Opens Home as the signed-in user (as {@link HomePageActivityTest#startHome()} does), clicks
     * the drawer row and returns the activity the row starts.
     */
    public static <T extends Activity> T fromDrawer(int row, Class<T> type) throws Exception {
        home = HomePageActivityTest.startHome();
        while (shadowOf(home).getNextStartedActivity() != null) ; // the first-visit guide Home opens
        home.findViewById(row).performClick();
        return follow(home, type);
    }

    /** The text of one of the activity's TextViews. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Installs WeChat, the app that the share buttons hand to. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Taps a view and lets the main looper run, as the frame after a tap would: ButterKnife's
     * click listeners ignore further taps until then.
     */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that from started last, which must be of this type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Answers the screen's permission request as a user who allows it. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
    }

    /**
     * Picks an image the way a user does: allows storage, opens the picker the screen started,
     * taps the one image of the gallery (a red 300x200 PNG) and confirms, and hands the picker's
     * result back to the screen.
     */
    public static void pickImage(Activity from) throws Exception {
        allowPermissions(from);
        File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media").path = image.getPath();
        MultiImageSelectorActivity picker = follow(from, MultiImageSelectorActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.mis_grid);
        // The first cell is the camera when the grid shows one.
        int position = grid.getAdapter().getItem(0) == null ? 1 : 0;
        grid.performItemClick(null, position, position);
        if (!picker.isFinishing()) picker.findViewById(R.id.mis_done).performClick();
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The media store as the picker queries it: one image, at path. */
    public static class Gallery extends ContentProvider {
        String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** No network: the connectivity manager reports no active network. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService("connectivity");
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Points the app at a port nothing listens on, as the debug screen switches configs. */
    public static void serverUnreachable() throws Exception {
        String config;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("NetworkConfig_local.properties")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        config = config.replace(":" + BackendTestCase.backendPort(), ":1");
        NetworkHelper.initConfig(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)));
    }
}
