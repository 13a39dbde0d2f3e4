/*
 * Wires HomePageActivity's layout views into the activity's fields and sends clicks from ten of
 * them to the activity's single onViewClicked(View) handler. It uses ButterKnife's Finder to look
 * up each view by resource id in the given source. bind fills the fields and registers a
 * debouncing click listener on each clickable view in one pass. It records each of those views in
 * the InnerUnbinder it returns. Calling unbind on that object later removes the listeners and
 * nulls the same fields, and it may be called only once.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

@SuppressWarnings("ALL")
public class HomePageActivity$$ViewBinder<T extends HomePageActivity> implements ViewBinder<T> {
    /**
     * All seventeen lookups are required, so the Finder fails the whole bind if any id is missing
     * from source. target is final so the anonymous listeners below can capture it.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be stored in it as
        // soon as its listener is attached.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // One local is reused for every lookup, so a view survives past its block only if an
        // unbinder field keeps it.
        View view;
        // The description string only labels the error message if the id is missing. castView then
        // checks the view against the field's type.
        view = finder.findRequiredView(source, R.id.tv_tab_activity, "field 'tvTabActivity' and method 'onViewClicked'");
        target.tvTabActivity = finder.castView(view, R.id.tv_tab_activity, "field 'tvTabActivity'");
        unbinder.tabActivityView = view;
        // Every listener passes the clicked view to the same onViewClicked, so the handler
        // receives p0 to tell the sources apart. The debouncing base drops clicks on any such
        // listener until the main thread runs the re-enable step it posts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_store, "field 'tvTabStore' and method 'onViewClicked'");
        target.tvTabStore = finder.castView(view, R.id.tv_tab_store, "field 'tvTabStore'");
        unbinder.tabStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound only to a field, like the drawer, get no unbinder entry, because
        // releaseViews only has to null their fields.
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
        target.ivHeader = finder.castView(view, R.id.iv_header, "field 'ivHeader'");
        unbinder.headerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_msg, "field 'ibMsg' and method 'onViewClicked'");
        target.ibMsg = finder.castView(view, R.id.ib_msg, "field 'ibMsg'");
        unbinder.msgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_menu_header, "field 'ivMenuHeader'");
        target.ivMenuHeader = finder.castView(view, R.id.iv_menu_header, "field 'ivMenuHeader'");
        view = finder.findRequiredView(source, R.id.tv_menu_name, "field 'tvMenuName'");
        target.tvMenuName = finder.castView(view, R.id.tv_menu_name, "field 'tvMenuName'");
        view = finder.findRequiredView(source, R.id.tv_menu_location, "field 'tvMenuLocation'");
        target.tvMenuLocation = finder.castView(view, R.id.tv_menu_location, "field 'tvMenuLocation'");
        view = finder.findRequiredView(source, R.id.tv_menu_person, "field 'tvMenuPerson' and method 'onViewClicked'");
        target.tvMenuPerson = finder.castView(view, R.id.tv_menu_person, "field 'tvMenuPerson'");
        unbinder.personView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_menu_setting, "field 'tvMenuSetting' and method 'onViewClicked'");
        target.tvMenuSetting = finder.castView(view, R.id.tv_menu_setting, "field 'tvMenuSetting'");
        unbinder.settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_menu_feedback, "field 'tvMenuFeedback' and method 'onViewClicked'");
        target.tvMenuFeedback = finder.castView(view, R.id.tv_menu_feedback, "field 'tvMenuFeedback'");
        unbinder.feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_unread, "field 'tvUnread'");
        target.tvUnread = finder.castView(view, R.id.tv_unread, "field 'tvUnread'");
        // The field is tvCard but the id is tv_menu_card, so the message names the field, not the
        // id.
        view = finder.findRequiredView(source, R.id.tv_menu_card, "field 'tvCard' and method 'onViewClicked'");
        target.tvCard = finder.castView(view, R.id.tv_menu_card, "field 'tvCard'");
        unbinder.cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        // ll_tab is assigned without castView. This compiles only because llTab is typed as View
        // or a supertype, so no type check happens here.
        view = finder.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
        target.llTab = view;
        // ll_header and tv_menu_cer bind only the click method and no field. The unbinder is the
        // only place that keeps them, so their listeners can still be removed.
        view = finder.findRequiredView(source, R.id.ll_header, "method 'onViewClicked'");
        unbinder.headerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_menu_cer, "method 'onViewClicked'");
        unbinder.certView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return an InnerUnbinder subclass that overrides
     * releaseViews.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Keeps every view that received a listener, because two of them have no target field and the
     * rest are nulled during release.
     */
    protected static class InnerUnbinder<T extends HomePageActivity> implements Unbinder {
        /**
         * Set to null after the first unbind, and that null is what unbind checks to reject a
         * repeat.
         */
        private T target;

        View tabActivityView;
        View tabStoreView;
        View headerView;
        View msgView;
        View personView;
        View settingView;
        View feedbackView;
        View cardView;
        View headerClickView;
        View certView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call throws IllegalStateException because the first call cleared target. The
         * target is nulled only after releaseViews returns.
         */
        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(target);
            this.target = null;
        }

        /**
         * Removing each listener drops the view's reference to its anonymous listener, which holds
         * the target. Without this, a view that outlives the activity would keep it reachable.
         * Field-only views need just their fields nulled. An override should call this to keep
         * that cleanup.
         */
        protected void releaseViews(final T target) {
            tabActivityView.setOnClickListener(null);
            target.tvTabActivity = null;
            tabStoreView.setOnClickListener(null);
            target.tvTabStore = null;
            target.drawerLayout = null;
            headerView.setOnClickListener(null);
            target.ivHeader = null;
            msgView.setOnClickListener(null);
            target.ibMsg = null;
            target.ivMenuHeader = null;
            target.tvMenuName = null;
            target.tvMenuLocation = null;
            personView.setOnClickListener(null);
            target.tvMenuPerson = null;
            settingView.setOnClickListener(null);
            target.tvMenuSetting = null;
            feedbackView.setOnClickListener(null);
            target.tvMenuFeedback = null;
            target.tvUnread = null;
            cardView.setOnClickListener(null);
            target.tvCard = null;
            target.viewPager = null;
            target.llTab = null;
            headerClickView.setOnClickListener(null);
            certView.setOnClickListener(null);
        }
    }
}
