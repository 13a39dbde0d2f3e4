package com.lorrevo.mobile.bahelper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.imageloader.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = ShadowNativeMemoryChunk.class)
public class ProductShareActivityTest extends BackendTestCase {

    private ProductShareActivity openShareScreen() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        String base = "http://127.0.0.1:" + System.getProperty("backend.port", String.valueOf(backendPort()));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolHandleHelper.getInstance().handleUrl(page, "lorrevo-protocol://detailShare?itemUid=P1&title=Foam%20Cleanser"
                + "&salepoint=Soap%20free&price=8900&imageUrl=" + Uri.encode(base + "/img/item-P1.png")
                + "&qrUrl=" + Uri.encode(base + "/h5/item?uid=P1") + "&qrTitle=Scan&qrInfo=Buy%20now&promotionId=PR7");
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(ProductShareActivity.class, intent).setup().get();
    }

    private static void tap(ProductShareActivity screen, int index) {
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rv_content);
        grid.getChildAt(index).performClick();
    }

    @Test
    public void wechatShareSendsTheSavedPoster() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ProductShareActivity screen = openShareScreen();
        tap(screen, 0);
        Intent[] sent = new Intent[1];
        await(() -> (sent[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("com.tencent.mm", sent[0].getPackage());
        Uri stream = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());
        assertEquals(screen.getString(R.string.share_success_tips), ShadowToast.getTextOfLatestToast());
    }
}
