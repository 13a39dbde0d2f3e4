/*
 * Covers the materials screen: the brand grid reached from Home's timeline row, the ingredients
 * tab removed before its answer arrives, and the knowledge tab's paging, search, sharing and image
 * viewer. Helpers from ProductScreens open screens from intents, run the looper until a condition
 * holds, and read the texts of rows. knowledgeTab opens the screen, selects the second tab and
 * waits for the first page of rows and its first holder. Every test starts signed in as the same
 * employee.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.clickRow;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.fragment;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.materials;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.next;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.open;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.run;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.search;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.texts;
import static com.lorrevo.mobile.bahelper.ui.activity.ProductScreens.withText;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.installWeChat;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.adapter.MaterialContentAdapter;
import com.lorrevo.mobile.bahelper.ui.fragment.MZKnowledgeFragment;
import com.lorrevo.mobile.bahelper.ui.fragment.ProductMaterialFragment;
import com.lorrevo.mobile.bahelper.utils.StorageUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 9: materials (brand grid) from Home, and the beauty knowledge tab (list, search, paging, share, images). */
public class MaterialActivityTest extends BackendTestCase {

    @Before
    public void signIn() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
    }

    @Test
    public void homeEntryShowsBrandsByCategoryAndABrandOpensItsDetail() {
        HomePageActivity home = open(HomePageActivity.class, null, () -> true);
        PtrFrameLayout homeRefresh = (PtrFrameLayout) home.findViewById(R.id.ptr_frame_layout);
        long settled = SystemClock.uptimeMillis() + 1000;
        // The row is tapped only after at least a second of clock has passed and Home's refresh
        // has ended.
        run(() -> SystemClock.uptimeMillis() > settled && !homeRefresh.isRefreshing()); // its refresh is done
        clickRow(withText(home.getWindow().getDecorView(), home.getString(R.string.send_timeline)));
        // next() takes the intent Home started for the tapped row, and open builds that screen
        // from it.
        MaterialActivity screen = open(MaterialActivity.class, next(), () -> true);
        View page = screen.findViewById(R.id.fragment_viewpager);
        // Waiting for both brand names means the grid is filled before its titles are read.
        run(() -> texts(page, R.id.item_business_name).size() == 2);

        assertEquals(asList("Skin care", "Make-up"), texts(page, R.id.item_classify_title));
        assertEquals(asList("Aurora", "Belle"), texts(page, R.id.item_business_name));
        clickRow(withText(page, "Belle"));
        // The tapped brand's id travels as a string extra of the detail screen's intent.
        assertEquals("302", next().getStringExtra("brand_id_key"));
    }

    @Test
    public void ingredientsTabLeftBeforeItsCategoriesComeIsNoCrash() throws Exception {
        ProductMaterialFragment ingredients = fragment(materials(), ProductMaterialFragment.class);
        PtrFrameLayout refresh = ingredients.getView().findViewById(R.id.ptr_frame_layout);
        // The test passes if nothing throws: the categories answer is delivered only after the
        // fragment that asked for it has been removed.
        refresh.autoRefresh(true); // the categories are asked for at once
        ingredients.getFragmentManager().beginTransaction().remove(ingredients).commitNow();
        deliverAnswers();
    }

    @Test
    public void knowledgeListPagesOnWhileFullPagesComeAndSearchNamesAnEmptyResult() {
        MZKnowledgeFragment knowledge = knowledgeTab();
        RecyclerView list = knowledge.getView().findViewById(R.id.list_content);
        MaterialContentAdapter adapter = (MaterialContentAdapter) list.getAdapter();
        // The first page is full with ten items.
        assertEquals(10, adapter.getBodyCount());

        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the end of a full page makes the list ask for the next one, which brings
        // one item, making eleven.
        run(() -> adapter.getBodyCount() == 11);

        search(knowledge.getView().findViewById(R.id.et_search), "foundation");
        // The next search starts a refresh, which the list takes only once this one has ended.
        in.srain.cube.views.ptr.PtrFrameLayout ptr = knowledge.getView().findViewById(R.id.ptr_frame_layout);
        run(() -> adapter.getBodyCount() == 1 && !ptr.isRefreshing());
        assertEquals(asList("Choosing a foundation shade"), texts(list, R.id.tv_title));

        search(knowledge.getView().findViewById(R.id.et_search), "zzz");
        TextView empty = knowledge.getView().findViewById(android.R.id.empty);
        // The empty text is set when the answer comes; until then it still names the last search.
        run(() -> empty.getText().toString().equals("No results for zzz"));
        assertEquals(0, adapter.getBodyCount());
        assertTrue(empty.isShown());
    }

    @Test
    public void linkMaterialIsSharedThroughTheShareApp() {
        installWeChat();
        MZKnowledgeFragment knowledge = knowledgeTab();
        RecyclerView list = knowledge.getView().findViewById(R.id.list_content);
        list.scrollToPosition(2);
        // The row at position 2 is scrolled into view so its holder exists before its share button
        // is tapped.
        run(() -> list.findViewHolderForAdapterPosition(2) != null);

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_share).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) withText(dialog, knowledge.getString(R.string.share_wechat_tips)).getParent()).performClick();
        Intent sent = next();

        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // installWeChat, called at the start of this test, lets the share resolve to this package.
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/h5/material/3"));
        assertEquals(knowledge.getString(R.string.share_success_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void materialImageOpensTheViewerWhichSavesIt() {
        MZKnowledgeFragment knowledge = knowledgeTab();
        RecyclerView list = knowledge.getView().findViewById(R.id.list_content);
        RecyclerView images = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_image);
        // The second image of the first row is tapped, so the viewer must open on index 1.
        images.getChildAt(1).findViewById(R.id.image).performClick();
        ImageShowActivity viewer = open(ImageShowActivity.class, next(), () -> true);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());

        viewer.findViewById(R.id.btn_download).performClick();
        run(() -> viewer.getString(R.string.image_download_success).equals(ShadowToast.getTextOfLatestToast()));
        // Only files whose names end with the image's file name are counted; exactly one non-empty
        // file must be saved.
        File[] saved = new File(StorageUtil.getGalleryDirectory(viewer)).listFiles((dir, name) -> name.endsWith("mat-1b.png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /** The screen as MaterialActivity.start opens it, on the beauty knowledge tab, its first page loaded. */
    private static MZKnowledgeFragment knowledgeTab() {
        MaterialActivity screen = materials();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        MZKnowledgeFragment knowledge = fragment(screen, MZKnowledgeFragment.class);
        RecyclerView list = knowledge.getView().findViewById(R.id.list_content);
        // Waits both for rows in the adapter and for the first holder to be laid out, since the
        // tests read holders right away.
        run(() -> ((MaterialContentAdapter) list.getAdapter()).getBodyCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return knowledge;
    }
}
