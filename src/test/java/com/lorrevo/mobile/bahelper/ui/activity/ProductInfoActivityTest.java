/*
 * Opens product detail in two ways, both starting from the host screen given by ProductScreens.
 * One goes through the product list for a category; the other goes through an assetDetail protocol
 * link handled by ProtocolHandleHelper. Each step builds the next started activity with open and
 * waits on the screen's lists or texts with run before asserting. A shared @Before signs in an
 * employee, whose access token the shop link carries.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.clickRow;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.host;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.next;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.open;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.run;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.texts;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 11: product detail, from the product list and from an assetDetail page link (with price and commission). */
public class ProductInfoActivityTest extends BackendTestCase {

    @Before
    public void signIn() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
    }

    @Test
    public void productFromTheListShowsNameSalePointBriefAndSkuImages() {
        // Lists category 21, titled Lipsticks, and then opens the named product from it.
        ProductListActivity.start(host(), "Lipsticks", "21");
        ProductListActivity list = open(ProductListActivity.class, next(), () -> true);
        run(() -> withText(list.findViewById(R.id.list), "Belle Velvet Lipstick") != null);
        clickRow(withText(list.findViewById(R.id.list), "Belle Velvet Lipstick"));
        ProductInfoActivity info = open(ProductInfoActivity.class, next(), () -> true);
        View card = info.findViewById(R.id.mtl);
        // Once loaded, the image list holds three SKU images.
        run(() -> ((RecyclerView) card.findViewById(R.id.list_image)).getChildCount() == 3);

        // The title puts the sale point in brackets before the name.
        assertEquals(asList("[Five shades] Belle Velvet Lipstick"), texts(card, R.id.tv_title));
        assertEquals(asList("Soft matte finish"), texts(card, R.id.tv_content));
        // The price card stays hidden on the path from the list.
        assertEquals(View.GONE, info.findViewById(R.id.card_product).getVisibility());
    }

    @Test
    public void assetDetailLinkShowsPriceAndCommissionAndTheCardOpensTheShopPage() {
        // The uid in the link, P3, selects the product to show.
        ProtocolHandleHelper.getInstance().handleUrl(host(), "lorrevo-protocol://assetDetail?uid=P3");
        ProductInfoActivity info = open(ProductInfoActivity.class, next(), () -> true);
        TextView reward = (TextView) info.findViewById(R.id.tv_reward);
        // The test waits for the commission text before reading any of the card's texts.
        run(() -> reward.getText().length() > 0);

        assertEquals("Velvet Lipstick", ((TextView) info.findViewById(R.id.tv_product)).getText().toString());
        assertEquals("Price: 129.00", ((TextView) info.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("Commission: 19.35", reward.getText().toString());
        // Tapping the price card opens the shop page in WebViewActivity.
        info.findViewById(R.id.card_product).performClick();
        Intent shop = next();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        // The URL is the shop item address followed by the uid and the signed-in user's access
        // token.
        assertEquals(Constant.getShopItemUrl() + "P3&access_token=" + UserCenter.getAccessToken(),
                shop.getStringExtra("url"));
    }

    @Test
    public void emptyUidClosesTheScreenAndAnUnknownOneShowsTheServersMessage() {
        ProductInfoActivity.start(host(), "");
        // An empty uid leaves the screen finishing.
        assertTrue(open(ProductInfoActivity.class, next(), () -> true).isFinishing());

        ProductInfoActivity.start(host(), "P9");
        // For a uid the backend does not know, the wait holds once the backend's message shows as
        // a toast.
        open(ProductInfoActivity.class, next(), () -> "No item P9".equals(ShadowToast.getTextOfLatestToast()));
    }
}
