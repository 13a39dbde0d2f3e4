/*
 * Opens the product list from the materials screen, which @Before reaches after signing in and
 * keeps in materials. One test picks a category on the Ingredients tab, checks the rows, pulls to
 * refresh and opens a product. The other searches by keyword, including an empty keyword and one
 * with no match. Rows are found by their text with withText and read with texts.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.clickRow;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.materials;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.next;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.open;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.run;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.search;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.texts;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the product list, by category from the materials' ingredients tab and by keyword from its search box. */
public class ProductListActivityTest extends BackendTestCase {
    /**
     * The materials screen the list is opened from, opened again for each test.
     */
    private MaterialActivity materials;

    @Before
    public void openMaterials() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        materials = materials();
    }

    @Test
    public void categoryListsItsProductsRefreshesAndOpensAProduct() {
        View page = materials.findViewById(R.id.fragment_viewpager);
        withText(materials.findViewById(R.id.tabs), "Ingredients").performClick();
        // Category rows load asynchronously into the pager, so the test waits for Lipsticks to
        // appear.
        run(() -> withText(page, "Lipsticks") != null);
        clickRow(withText(page, "Lipsticks"));
        ProductListActivity list = open(ProductListActivity.class, next(), () -> true);
        // Two rows must show before their titles and descriptions are checked.
        run(() -> texts(list.findViewById(R.id.list), R.id.tv_desc).size() == 2);

        assertEquals("Lipsticks", ((TextView) list.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(asList("Belle Velvet Lipstick", "Belle Gloss Lipstick"), texts(list.findViewById(R.id.list), R.id.tv_desc));
        ((PtrFrameLayout) list.findViewById(R.id.ptr_frame_layout)).autoRefresh();
        run(() -> !((PtrFrameLayout) list.findViewById(R.id.ptr_frame_layout)).isRefreshing());
        // After the refresh the rows keep their order and show their sale points as titles.
        assertEquals(asList("Five shades", "Long lasting"), texts(list.findViewById(R.id.list), R.id.tv_title));

        clickRow(withText(list.findViewById(R.id.list), "Belle Gloss Lipstick"));
        // Tapping a row starts product detail with the product's uid under item_uid.
        assertEquals("P5", next().getStringExtra("item_uid"));
    }

    @Test
    public void keywordListsMatchesAndAnEmptyResultNamesTheKeyword() {
        TextView box = (TextView) materials.findViewById(R.id.et_search);
        // An empty keyword only shows a hint toast and starts no screen.
        search(box, "");
        assertEquals(materials.getString(R.string.toast_search_material), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        search(box, "foundation");
        ProductListActivity found = open(ProductListActivity.class, next(), () -> true);
        run(() -> texts(found.findViewById(R.id.list), R.id.tv_desc).size() == 1);
        assertEquals(asList("Belle Silk Foundation"), texts(found.findViewById(R.id.list), R.id.tv_desc));

        // A keyword with no match still opens the list, whose empty view names the keyword.
        search(box, "zzz");
        ProductListActivity none = open(ProductListActivity.class, next(), () -> true);
        TextView empty = (TextView) none.findViewById(android.R.id.empty);
        // The empty view must be visible and filled before its text is read.
        run(() -> empty.isShown() && empty.getText().length() > 0);
        assertEquals("No results for zzz", empty.getText().toString());
    }
}
