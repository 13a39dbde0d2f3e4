/*
 * Tests the handlers of lorrevo-protocol links by feeding each link to the WebViewClient that
 * WebViewActivity installs on the system WebView under its X5 view, as the WebView would on a
 * navigation. Each link's effect is then read from one of these: the started-activity queue, the
 * latest toast or dialog, or the last URL the view loaded, which is where javascript: callbacks to
 * the page end up. Links that download or upload work off the main thread, so those tests poll
 * with await until the callback script appears. The static helpers openPage, systemView, tap and
 * read are package-visible; lastScript and selectAndUpload are private.
 */
package com.lorrevo.mobile.bahelper.biz.protocol;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.installWeChat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ViewGroup;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.ui.activity.LoginActivity;
import com.lorrevo.mobile.bahelper.ui.activity.ProductInfoActivity;
import com.lorrevo.mobile.bahelper.ui.activity.ProductShareActivity;
import com.lorrevo.mobile.bahelper.ui.activity.TaskDetailActivity;
import com.lorrevo.mobile.bahelper.utils.QCSAES;
import com.lorrevo.mobile.bahelper.widget.TitleBar;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job 22: `lorrevo-protocol://` links tapped in a page (WebViewActivity's X5 view hands them to
 * ProtocolHandleHelper), one test per group of handlers, and a link its handler refuses.
 */
public class ProtocolHandleHelperTest extends BackendTestCase {
    /**
     * A loopback page. The tests show that pages on this host get the access token appended, while
     * pages on other hosts do not.
     */
    private static final String PAGE = "http://127.0.0.1/h5/page";

    /**
     * Runs the full setup lifecycle, so the page is resumed and visible and its WebViewClient is
     * installed before any tap.
     */
    static WebViewActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PAGE);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The system WebView the X5 view falls back to: the page's links arrive through its client. */
    static android.webkit.WebView systemView(Activity page) {
        // The X5 WebView's getView() returns the view that actually renders. It is cast to the
        // system WebView so its Robolectric shadow can be reached.
        return (android.webkit.WebView) ((WebView) page.findViewById(R.id.web_view)).getView();
    }

    /**
     * Returns the client's answer; true means the client took the link instead of letting the view
     * load it.
     */
    static boolean tap(Activity page, String link) {
        android.webkit.WebView view = systemView(page);
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
    }

    /**
     * Callbacks to the page go through loadUrl("javascript:..."), so the last loaded URL is the
     * last script that was run.
     */
    private static String lastScript(Activity page) {
        return shadowOf(systemView(page)).getLastLoadedUrl();
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        // The token is kept to build the URLs that pages on the loopback host are expected to
        // receive.
        String token = signInEmployee("Alice Chen", "E1001", "13800000001").accessToken;
        WebViewActivity page = openPage();

        // missionDetail needs both uid and shareType. The uid travels under the extra key
        // "TaskDetailActivity".
        assertTrue(tap(page, "lorrevo-protocol://missionDetail?uid=M1&shareType=3"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M1", next.getStringExtra("TaskDetailActivity"));

        // The target URL is URL-encoded inside uid. The target already has a query, so the token
        // is joined with '&': "...rules?a=1" becomes "...rules?a=1&access_token=<token>".
        tap(page, "lorrevo-protocol://web?uid=" + URLEncoder.encode("http://127.0.0.1/h5/rules?a=1", "UTF-8"));
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/rules?a=1&access_token=" + token, next.getStringExtra("url"));
        tap(page, "lorrevo-protocol://web?uid=" + URLEncoder.encode("http://example.com/rules", "UTF-8"));
        assertEquals("http://example.com/rules", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // assetDetail opens ProductInfoActivity, and the uid is passed on as item_uid.
        tap(page, "lorrevo-protocol://assetDetail?uid=I1");
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("I1", next.getStringExtra("item_uid"));

        tap(page, "lorrevo-protocol://detailShare?itemUid=I1&title=Lipstick");
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lipstick", next.getStringExtra("title"));

        // A plain URL (as from a banner or a push) opens a page with the token, titled as asked.
        ProtocolHandleHelper.getInstance().handleUrl(page, "http://127.0.0.1/h5/news", "News");
        next = shadowOf(page).getNextStartedActivity();
        assertEquals("http://127.0.0.1/h5/news?access_token=" + token, next.getStringExtra("url"));
        // A page on another host opens without the token.
        ProtocolHandleHelper.getInstance().handleUrl(page, "http://example.com/news");
        assertEquals("http://example.com/news", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        // next still holds the "News" intent, because the popped example.com intent was never
        // assigned to it. The page built from it shows the requested title in its TitleBar.
        WebViewActivity news = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("News", ((TitleBar) news.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void pageLinksToastShowLoadingAndCloseThePage() {
        WebViewActivity page = openPage();

        tap(page, "lorrevo-protocol://toast?text=Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The text is decoded as form data: '+' becomes a space and the '=' inside the value is
        // kept, so "1+1=2" shows as "1 1=2".
        tap(page, "lorrevo-protocol://toast?text=1+1=2");
        assertEquals("1 1=2", ShadowToast.getTextOfLatestToast());
        tap(page, "lorrevo-protocol://toast?text=100%"); // a bare % is no escape: the link is refused

        // bool=1 shows the loading dialog, and bool=0 dismisses that same dialog instead of
        // opening another.
        tap(page, "lorrevo-protocol://showload?bool=1");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        tap(page, "lorrevo-protocol://showload?bool=0");
        assertFalse(loading.isShowing());

        tap(page, "lorrevo-protocol://exitCurrentPage");
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareLinkSharesThroughTheChosenAppAndCallsThePageBack() {
        // installWeChat prepares the share target that the first option in the share sheet starts.
        installWeChat();
        WebViewActivity page = openPage();

        // url and icon are URL-encoded so their own ':' and '/' stay inside the values. callback
        // names the page function to call after sharing.
        tap(page, "lorrevo-protocol://share?url=http%3A%2F%2F127.0.0.1%2Fh5%2Fa&title=Offer&icon=http%3A%2F%2F127.0.0.1%2Fimg%2Fa.png&callback=shared");
        // The latest dialog is the share sheet. Its ll_share row holds one child per share option.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.ll_share)).getChildAt(0).performClick(); // WeChat

        assertEquals("com.tencent.mm", shadowOf(page).getNextStartedActivity().getPackage());
        // The page is called back with result "1", as a string, once the share app has been
        // started.
        assertEquals("javascript:shared({\"result\":\"1\"})", lastScript(page));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the image
    public void downloadFileLinkSavesTheImageIntoTheGalleryAndCallsBack() throws Exception {
        // The image URL is built on the configured default base, so read(image) can later fetch
        // the same bytes for comparison.
        String image = NetworkHelper.getConfigValue("default") + "/img/poster.png";
        WebViewActivity page = openPage();

        tap(page, "lorrevo-protocol://downloadFile?fileType=1&callBack=saved&url=" + URLEncoder.encode(image, "UTF-8"));
        // The download runs off the main thread, so the test polls until the saved callback script
        // has been loaded.
        await(() -> lastScript(page).startsWith("javascript:saved"));

        assertEquals("javascript:saved({\"result\":0})", lastScript(page));
        // The saved file is named after the URL's absolute hashCode plus ".jpg", inside
        // BAAssistant in external storage.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "BAAssistant"),
                Math.abs(image.hashCode()) + ".jpg");
        assertArrayEquals(read(image), Files.readAllBytes(saved.toPath()));
        // Exactly one row is inserted through the content resolver, registering the saved image.
        assertEquals(1, shadowOf(page.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void selectAndUploadLinkEncryptsAndUploadsThePickedImageAndCallsBackWithItsUrl() throws Exception {
        signInShop("13900000001");
        // Both permissions are granted before the tap, so the pick flow is not held up by a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // AES works in 16-byte blocks and 100 = 6 × 16 + 4, so the encryption has to handle a
        // partial last block.
        byte[] photo = new byte[100]; // not a whole number of cipher blocks
        Arrays.fill(photo, (byte) 7);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        Files.write(picked.toPath(), photo);
        // The same 16-character key is passed in the link and used below to decrypt what was
        // uploaded.
        String key = "0123456789abcdef";
        WebViewActivity page = openPage();

        String url = selectAndUpload(page, "lorrevo-protocol://selectAndUpload?fileType=1&count=1&callback=uploaded&secretKey=" + key, picked);

        assertTrue(url, url.contains("/oss/bahelper/idcard/"));
        File uploaded = new File(page.getCacheDir(), "uploaded"), plain = new File(page.getCacheDir(), "plain");
        // The uploaded object is downloaded and decrypted with the key, then compared byte for
        // byte with the original photo.
        Files.write(uploaded.toPath(), read(url));
        QCSAES.decryptFile(uploaded, plain, key);
        assertArrayEquals(photo, Files.readAllBytes(plain.toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload decodes and scales the photo
    public void selectAndUploadLinkWithoutAKeyUploadsALargeSquarePhotoScaledDown() throws Exception {
        signInShop("13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 1500 × 1500 square, stored losslessly as PNG.
            Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WebViewActivity page = openPage();

        byte[] uploaded = read(selectAndUpload(page, "lorrevo-protocol://selectAndUpload?fileType=1&count=1&callback=uploaded", picked));

        // Without a key the photo is scaled, not encrypted: the 1500-pixel side comes back as 750.
        assertEquals(750, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    /** Taps the link, picks the file in the gallery as a user does, and returns the URL that the page is called back with. */
    private static String selectAndUpload(WebViewActivity page, String link, File picked) {
        tap(page, link);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_photo).performClick();
        Intent selector = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("select_result", new ArrayList<>(Arrays.asList(picked.getPath()))));
        await(() -> lastScript(page).startsWith("javascript:uploaded"));
        return lastScript(page).replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void tokenOverdueLinkLogsOutToLogin() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        WebViewActivity page = openPage();

        // tokenOverdue signs the user out, starts LoginActivity and finishes the page, all within
        // one tap.
        tap(page, "lorrevo-protocol://tokenOverdue");

        assertFalse(UserCenter.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkMissingARequiredParameterIsRefused() {
        WebViewActivity page = openPage();

        // The first link lacks shareType and the second has an empty text, so each is refused
        // without starting a screen or showing a toast.
        tap(page, "lorrevo-protocol://missionDetail?uid=M1");
        tap(page, "lorrevo-protocol://toast?text=");

        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fetches the whole body of a URL. It uses InputStream.readAllBytes, which needs Java 9 or
     * later.
     */
    static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
