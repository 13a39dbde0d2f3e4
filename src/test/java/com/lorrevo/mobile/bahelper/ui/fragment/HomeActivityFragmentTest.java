/*
 * Tests Home's activity tab under Robolectric against the test backend. It covers points and rank,
 * the task-type tabs, the mission list and its paging, the banner and grid entries, and offline
 * taps. It also covers a shop user whose stored token the server no longer knows. bobsHome signs
 * in an employee, starts Home and waits until missions and tabs have loaded. missions reads the
 * titles of the rows shown after idling the main looper. tap clicks and idles so that posted work
 * runs before started intents are checked. missions is package-visible for use by other tests.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import static com.lorrevo.mobile.bahelper.ui.activity.HomePageActivityTest.startHome;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.WSNetworkConfig;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivityTest;
import com.lorrevo.mobile.bahelper.ui.activity.LoginActivity;
import com.lorrevo.mobile.bahelper.ui.activity.MaterialActivity;
import com.lorrevo.mobile.bahelper.ui.activity.PointDetailActivity;
import com.lorrevo.mobile.bahelper.ui.activity.PosterGenerateActivity;
import com.lorrevo.mobile.bahelper.ui.activity.Screens;
import com.lorrevo.mobile.bahelper.widget.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/** Job 7: the activity tab of Home, as a signed-in employee sees it; and job 24: a dropped token on Home signs out to Login. */
public class HomeActivityFragmentTest extends BackendTestCase {

    /** Home of the BA Bob Li (40 points, more total points than 3 of the 4 others) once the mission list shows. */
    private static HomePageActivity bobsHome() throws Exception {
        signInEmployee("Bob Li", "E1002", "13800000002");
        HomePageActivity home = startHome();
        // Missions and task types arrive in separate answers, so both are waited for.
        await(() -> missions(home).size() > 0 && tabs(home).getTabCount() > 0);
        shadowOf(home).clearNextStartedActivities(); // the guide
        return home;
    }

    private static SlidingTabLayout tabs(Activity home) {
        return (SlidingTabLayout) home.findViewById(R.id.home_page_tabs);
    }

    /** The mission rows shown, by title. */
    static List<String> missions(Activity home) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_mission);
        // Idling lets pending adapter updates lay out their rows before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            // Children without a tv_title view add nothing to the list.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityTabShowsPointsTaskTypesMissionsAndEntries() throws Exception {
        HomePageActivity home = bobsHome();
        await(() -> text(home, R.id.point_month).equals("40")); // the points come in their own answer
        // The rank is the backend's defeat rate: the user beats 3 of the 4 others, 3 / 4 = 0.75,
        // shown as 75%.
        assertEquals("75%", text(home, R.id.point_rank));
        assertEquals(3, tabs(home).getTabCount());
        assertEquals("Poster tasks", tabs(home).getTitleView(1).getText().toString());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_mission);
        // Rows use different layouts by task kind: an image view for a poster task, a logo view
        // for an article.
        assertNotNull("a poster task in the image layout", list.getChildAt(0).findViewById(R.id.image));
        assertNotNull("an article in the text layout", list.getChildAt(2).findViewById(R.id.iv_logo));

        tap(tabs(home).getTitleView(2));
        // Tab 2 narrows the request to one task type, and the backend answers its 9 tasks, all
        // titled with "Read: ".
        await(() -> missions(home).size() == 9);
        assertTrue(missions(home).stream().allMatch(title -> title.startsWith("Read: ")));

        ViewGroup business = (ViewGroup) home.findViewById(R.id.list_business);
        // The business entries must open these screens in this order.
        Class<?>[] entries = {PosterGenerateActivity.class, MaterialActivity.class, PointDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(business.getChildAt(i));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(entries[i].getName(), next.getComponent().getClassName());
        }
        tap(home.findViewById(R.id.point_month));
        Intent rank = shadowOf(home).getNextStartedActivity();
        assertEquals(PointDetailActivity.class.getName(), rank.getComponent().getClassName());
        // The rank page URL ends with the current access token, read from UserCenter when
        // asserting.
        assertTrue(rank.getStringExtra("url").endsWith("/integralRank?access_token=" + UserCenter.getAccessToken()));
    }

    @Test
    public void missionsPageOnWithoutRepeatsOrGaps() throws Exception {
        HomePageActivity home = bobsHome();
        // The first page holds 10 rows.
        assertEquals(10, missions(home).size());

        // ScrollView clamps the far target to the bottom, and reaching the bottom asks for the
        // next page.
        home.findViewById(R.id.scroll_view).scrollTo(0, Integer.MAX_VALUE / 2);
        await(() -> missions(home).size() > 10);
        List<String> all = missions(home);
        // The backend takes the row count the app already holds as its offset, so the second page
        // starts at row 10. The set check proves that no title repeats, and the last two rows
        // prove that nothing was skipped.
        assertEquals(12, all.size());
        assertEquals(12, new LinkedHashSet<>(all).size());
        assertEquals(Arrays.asList("Read: Eye cream tips", "Read: Toner or essence"), all.subList(10, 12));
    }

    @Test
    public void bannerAndGridsFromOperationDataOpenTheirLinks() throws Exception {
        HomePageActivity home = bobsHome();
        ViewPager banner = (ViewPager) home.findViewById(R.id.vp_banner);
        await(() -> home.findViewById(R.id.rl_banner).getVisibility() == View.VISIBLE);
        assertEquals(2 + 2, banner.getAdapter().getCount()); // two banners and a wrap page at each end
        ViewGroup grid1 = (ViewGroup) home.findViewById(R.id.ll_operation_line_1);
        ViewGroup grid2 = (ViewGroup) home.findViewById(R.id.ll_operation_line_2);
        // The operation data fills the first grid line with 2 entries and the second with 3.
        await(() -> grid1.getChildCount() == 2 && grid2.getChildCount() == 3);

        tap(grid2.getChildAt(1));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // A grid entry opens the web view at that entry's own link.
        assertTrue(page.getStringExtra("url").endsWith("/h5/grid/d"));
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            tap(banner.getChildAt(i)); // the shown banner and the pages either side of it
            Intent next = shadowOf(home).getNextStartedActivity();
            // Each opened screen is recorded as its short class name plus either its url extra or,
            // for task detail, the extra keyed by TaskDetailActivity.
            opened.add(next.getComponent().getShortClassName() + " " + next.getExtras().get(next.hasExtra("url") ? "url" : "TaskDetailActivity"));
        }
        assertTrue(opened.toString(), opened.stream().anyMatch(o -> o.startsWith(".common.avtivities.WebViewActivity") && o.contains("/h5/promo/1")));
        // Among the banner pages, one opens a web promotion and one opens the task T1.
        assertTrue(opened.toString(), opened.contains(".ui.activity.TaskDetailActivity T1"));
    }

    @Test
    public void offlineTabTapShowsTheNetworkMessageAndKeepsTheList() throws Exception {
        HomePageActivity home = bobsHome();
        List<String> before = missions(home);
        Screens.offline();
        tap(tabs(home).getTitleView(1));
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The list captured before the offline tap must be unchanged.
        assertEquals(before, missions(home));
    }

    @Test
    public void droppedTokenSignsTheShopUserOutToLoginOnce() throws Exception {
        signInShop("13900000001");
        // A token the backend never issued makes every user request from Home answer 50004.
        new WSNetworkConfig(WSApplication.getInstance()).saveAccessToken("a-token-the-server-has-dropped");
        HomePageActivity home = startHome();

        List<String> opened = new ArrayList<>();
        // Collects every intent Home started until started gives null, so that repeated 50004
        // answers can be checked to open Login only once.
        for (String next; (next = HomePageActivityTest.started(home)) != null; ) opened.add(next);
        assertEquals(opened.toString(), 1, Collections.frequency(opened, LoginActivity.class.getName()));
        assertTrue(home.isFinishing());
        // The stored sign-in is cleared as well as Home being closed.
        assertFalse(UserCenter.isLoggedIn());
    }
}
