/*
 * Each test drives the product share screen against the test backend. A plain host activity hands
 * a detailShare protocol link to ProtocolHandleHelper, and the screen is built from the intent
 * that call starts. The test then taps one cell of the share grid by position and checks what
 * follows: a send intent with the saved card, a refusal toast, the clipboard text, or the QR card
 * screen and the result it returns. openShareScreen stores the QR link in qrUrl for the clipboard
 * check. Server-side effects are read back with server() and polled with await().
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.installWeChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.imageloader.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Job 13: the product share screen as a page opens it with the detailShare link, its share targets,
 * and the QR card screen it opens. Images load through Fresco, which needs native graphics and the
 * heap stand-in for its native memory.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = ShadowNativeMemoryChunk.class)
public class ProductShareActivityTest extends BackendTestCase {
    /**
     * The same mobile signs the employee in and is the key the server's shared-promotion record is
     * read back by, so the two must match.
     */
    private static final String MOBILE = "13800000001";
    /**
     * These are child indexes of the share grid's RecyclerView, so each one holds only while every
     * target up to it is laid out as a child.
     */
    private static final int WECHAT = 0, QQ = 2, QR_CODE = 5, COPY_LINK = 6;

    /**
     * openShareScreen sets this before any tap; the copy-link test expects exactly this string on
     * the clipboard.
     */
    private String qrUrl;

    /** A signed-in employee's product page taps its share link. */
    private ProductShareActivity openShareScreen() throws Exception {
        signInEmployee("Alice Chen", "E1001", MOBILE);
        // The backend.port system property wins when set, else backendPort() is used; the image
        // and QR URLs must reach the same server the app talks to.
        String base = "http://127.0.0.1:" + System.getProperty("backend.port", String.valueOf(backendPort()));
        qrUrl = base + "/h5/item?uid=P1";
        // The protocol handler needs an activity to start the share screen from; its started
        // intent is the one used below.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The image and QR URLs go through Uri.encode because their own ':', '/', '?' and '='
        // would otherwise split the outer query, e.g. qrUrl's "?uid=P1" would become a parameter
        // of the link itself.
        ProtocolHandleHelper.getInstance().handleUrl(page, "lorrevo-protocol://detailShare?itemUid=P1"
                + "&title=Foam%20Cleanser&salepoint=Soap%20free&price=8900&imageUrl=" + Uri.encode(base + "/img/item-P1.png")
                + "&qrUrl=" + Uri.encode(qrUrl) + "&qrTitle=Scan&qrInfo=Buy%20now&promotionId=PR7");
        // getNextStartedActivity removes the intent it returns, so it is read once and used here.
        return Robolectric.buildActivity(ProductShareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /**
     * The cell is clicked with no looper run afterwards, so callers await anything that happens
     * later.
     */
    private static void tap(ProductShareActivity screen, int target) {
        ((RecyclerView) screen.findViewById(R.id.rv_content)).getChildAt(target).performClick();
    }

    /** The product card as saved: 624 x 942. */
    private static void assertCard(String path) throws IOException {
        Bitmap card;
        try (FileInputStream in = new FileInputStream(path)) {
            card = BitmapFactory.decodeStream(in);
        }
        // Width and height are both checked, so a card scaled or cropped in either direction
        // fails.
        assertEquals(624, card.getWidth());
        assertEquals(942, card.getHeight());
    }

    @Test
    public void wechatShareSavesTheCardSendsItAndReportsThePromotion() throws Exception {
        // Without this package installed the screen refuses the share, as the QQ test shows for
        // its target.
        installWeChat();
        ProductShareActivity screen = openShareScreen();

        tap(screen, WECHAT);

        // A one-element array lets the lambda keep the intent it polls for; since
        // getNextStartedActivity removes what it returns, the first non-null value must be stored.
        Intent[] sent = new Intent[1];
        await(() -> (sent[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("com.tencent.mm", sent[0].getPackage());
        // EXTRA_STREAM holds a file Uri whose path is the saved card on disk.
        assertCard(((Uri) sent[0].getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(screen.getString(R.string.share_success_tips), ShadowToast.getTextOfLatestToast());
        // The promotion report is polled apart from the share intent; the exact JSON text is
        // compared, so field order and promotion_type "1" are part of the check.
        await(() -> {
            try {
                return String.valueOf(server("promotionsShared", new Class<?>[]{String.class}, MOBILE))
                        .equals("[{\"promotion_id\":\"PR7\",\"promotion_type\":\"1\"}]");
            } catch (Exception e) {
                // Checked exceptions from the server call are rethrown as errors so the lambda
                // fits BooleanSupplier.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void appNotInstalledIsRefusedWithItsToast() throws Exception {
        // Nothing is installed in this test, so the QQ target has no app to hand to.
        ProductShareActivity screen = openShareScreen();

        tap(screen, QQ);

        assertEquals(screen.getString(R.string.share_no_qq), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndCloses() throws Exception {
        ProductShareActivity screen = openShareScreen();

        tap(screen, COPY_LINK);

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the qrUrl from the protocol link, decoded back from Uri.encode.
        assertEquals(qrUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrCardIsSavedOnceAndItsResultClosesTheShareScreen() throws Exception {
        ProductShareActivity screen = openShareScreen();
        tap(screen, QR_CODE);
        // The QR screen is started for a result; the IntentForResult is kept to feed that result
        // back with the same intent at the end.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        ProductQrCodeActivity qr = Robolectric.buildActivity(ProductQrCodeActivity.class, started.intent).setup().get();
        ImageView card = (ImageView) qr.findViewById(R.id.iv_share);
        // The card is drawn only after its images load; saving before a drawable exists would have
        // nothing to save.
        await(() -> card.getDrawable() != null);

        qr.findViewById(R.id.btn_save).performClick();
        await(() -> qr.getString(R.string.save_poster_success).equals(ShadowToast.getTextOfLatestToast()));
        // A second tap after a successful save; the toast count below shows it adds no second
        // toast.
        qr.findViewById(R.id.btn_save).performClick();
        // idle() runs whatever the second tap posted, so any second save or toast would be
        // counted.
        shadowOf(qr.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        // The saved file is found through the media scanner broadcast the save sends; get() fails
        // the test if none was sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertCard(scan.getData().getPath());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        // RESULT_OK is handed back as the system would after the QR screen finishes, and the share
        // screen must finish in response.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }
}
