/*
 * Tests the brand detail screen reached from the brand grid on the materials screen, and the case
 * where it is started with an empty stock code. It uses the ProductScreens helpers: materials(),
 * open() and next() to reach screens and started intents, run() to drive the main thread until a
 * condition holds, and withText, texts and clickRow to find and tap rows. Each test runs after an
 * employee sign-in.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.clickRow;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.host;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.materials;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.next;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.open;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.run;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.texts;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;

import org.junit.Before;
import org.junit.Test;

/** Job 12: brand detail from the materials' brand grid; the screen closes without a brand id. */
public class BrandDetailActivityTest extends BackendTestCase {

    /**
     * Every test needs an employee signed in before materials or brand data can be requested.
     */
    @Before
    public void signIn() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
    }

    @Test
    public void brandShowsHeaderAndGoodsTitleFadesInAndAGoodOpensItsDetail() {
        MaterialActivity materials = materials();
        // The brand grid fills in asynchronously, so the test waits until a row with the text
        // "Belle" exists inside the view pager.
        run(() -> withText(materials.findViewById(R.id.fragment_viewpager), "Belle") != null);
        clickRow(withText(materials.findViewById(R.id.fragment_viewpager), "Belle"));
        BrandDetailActivity brand = open(BrandDetailActivity.class, next(), () -> true);
        RecyclerView list = (RecyclerView) brand.findViewById(R.id.content_rv);
        // The test waits for exactly four items: the header and the brand's goods.
        run(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        TextView title = (TextView) brand.findViewById(R.id.title_bar_title);
        assertEquals("Belle", title.getText().toString());
        assertEquals(asList("Colour for every day."), texts(list, R.id.brand_desc_tv));
        // The header's background shows the brand colour the server returned.
        assertEquals(Color.parseColor("#C04060"), ((ColorDrawable) list.findViewById(R.id.brand_bg_frame).getBackground()).getColor());
        assertEquals("Velvet Lipstick", texts(list, R.id.goods_name_tv).get(0));
        // The title text starts fully transparent at the top of the list, and scrolling down 60
        // pixels makes it at least partly visible.
        assertEquals(0, Color.alpha(title.getCurrentTextColor()));
        list.scrollBy(0, 60);
        // An already-true condition lets run drive pending main-thread work once, so the scroll's
        // effects are applied before the title is checked.
        run(() -> true);
        assertTrue(Color.alpha(title.getCurrentTextColor()) > 0);

        clickRow(withText(list, "Velvet Lipstick"));
        // Tapping a good starts its detail screen, with its uid passed as item_uid.
        assertEquals("P3", next().getStringExtra("item_uid"));
    }

    @Test
    public void noBrandIdClosesTheScreen() {
        // An empty stock code is given as the brand id, so the opened screen finishes at once.
        BrandDetailActivity.startWithStockCode(host(), "", null, false);
        assertTrue(open(BrandDetailActivity.class, next(), () -> true).isFinishing());
    }
}
