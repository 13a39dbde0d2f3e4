/*
 * Wires the home fragment's views to its fields and its click handler, and undoes that wiring
 * later. bind looks up each required id through the Finder, casts the view to the field's type and
 * stores it on the target. Four of those views also get a debounced listener that forwards to
 * onViewClicked. Those four views are remembered on the returned InnerUnbinder, whose unbind
 * clears every field, detaches the listeners and refuses a second call.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.FixPtrFrameLayout;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;
import com.lorrevo.mobile.bahelper.widget.PagerPointerView;
import com.lorrevo.mobile.bahelper.widget.SlidingTabLayout;

/**
 * The type parameter accepts any subclass of HomeActivityFragment, so this binder can fill the
 * fields declared on the fragment for any subtype.
 */
public class HomeActivityFragment$$ViewBinder<T extends HomeActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error naming the field if the id is absent from source.
    // castView then checks that the view fits the field's type and reports the same description if
    // it does not.
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
    View view;
    // One lookup serves both the field and the listener, which is why the description names the
    // field and the method together.
    view = finder.findRequiredView(source, R.id.tv_point_month, "field 'tvPointMonth' and method 'onViewClicked'");
    target.tvPointMonth = finder.castView(view, R.id.tv_point_month, "field 'tvPointMonth'");
    unbinder.tvPointMonthView = view;
    // The debouncing listener drops a click that arrives before the previous click has re-enabled
    // it on the main thread, so quick repeated taps are not all forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPointRank = finder.castView(finder.findRequiredView(source, R.id.tv_point_rank, "field 'tvPointRank'"), R.id.tv_point_rank, "field 'tvPointRank'");
    target.listBusiness = finder.castView(finder.findRequiredView(source, R.id.list_business, "field 'listBusiness'"), R.id.list_business, "field 'listBusiness'");
    target.rlBanner = finder.castView(finder.findRequiredView(source, R.id.rl_banner, "field 'rlBanner'"), R.id.rl_banner, "field 'rlBanner'");
    target.vpBanner = finder.castView(finder.findRequiredView(source, R.id.vp_banner, "field 'vpBanner'"), R.id.vp_banner, "field 'vpBanner'");
    target.ppvBanner = finder.castView(finder.findRequiredView(source, R.id.ppv_banner, "field 'ppvBanner'"), R.id.ppv_banner, "field 'ppvBanner'");
    target.listMission = finder.castView(finder.findRequiredView(source, R.id.list_mission, "field 'listMission'"), R.id.list_mission, "field 'listMission'");
    target.ptrFrameLayout = finder.castView(finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'"), R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.homePageTabs = finder.castView(finder.findRequiredView(source, R.id.home_page_tabs, "field 'homePageTabs'"), R.id.home_page_tabs, "field 'homePageTabs'");
    target.homePageViewPager = finder.castView(finder.findRequiredView(source, R.id.home_page_viewpager, "field 'homePageViewPager'"), R.id.home_page_viewpager, "field 'homePageViewPager'");
    view = finder.findRequiredView(source, R.id.point_month, "field 'pointMonth' and method 'onViewClicked'");
    target.pointMonth = finder.castView(view, R.id.point_month, "field 'pointMonth'");
    unbinder.pointMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pointRank = finder.castView(finder.findRequiredView(source, R.id.point_rank, "field 'pointRank'"), R.id.point_rank, "field 'pointRank'");
    view = finder.findRequiredView(source, R.id.ib_top, "field 'ibTop' and method 'onViewClicked'");
    target.ibTop = finder.castView(view, R.id.ib_top, "field 'ibTop'");
    unbinder.ibTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vOperationMargin is declared as a plain View, so the found view is assigned without a cast.
    target.vOperationMargin = finder.findRequiredView(source, R.id.view_operation_margin, "field 'vOperationMargin'");
    target.llOperation = finder.castView(finder.findRequiredView(source, R.id.ll_operation, "field 'llOperation'"), R.id.ll_operation, "field 'llOperation'");
    target.llOperationLine1 = finder.castView(finder.findRequiredView(source, R.id.ll_operation_line_1, "field 'llOperationLine1'"), R.id.ll_operation_line_1, "field 'llOperationLine1'");
    target.llOperationLine2 = finder.castView(finder.findRequiredView(source, R.id.ll_operation_line_2, "field 'llOperationLine2'"), R.id.ll_operation_line_2, "field 'llOperationLine2'");
    // point_ll has no field on the fragment. It is looked up only to attach the click listener,
    // and the unbinder keeps it so that the listener can be removed later.
    view = finder.findRequiredView(source, R.id.point_ll, "method 'onViewClicked'");
    unbinder.pointLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook: a subclass of this binder can override it to return an unbinder that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeActivityFragment> implements Unbinder {
    private T target;

    /**
     * These four references are kept here rather than read back from the target, because
     * unbindViews nulls the target's fields and point_ll never had a field.
     */
    View tvPointMonthView;

    View pointMonthView;

    View ibTopView;

    View pointLlView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After a successful unbind the target is null, so a second call throws instead of running
      // unbindViews on a null fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.scrollView = null;
      // Listeners are detached through the saved views, which are all set, because bind assigns
      // all four before it returns the unbinder.
      tvPointMonthView.setOnClickListener(null);
      target.tvPointMonth = null;
      target.tvPointRank = null;
      target.listBusiness = null;
      target.rlBanner = null;
      target.vpBanner = null;
      target.ppvBanner = null;
      target.listMission = null;
      target.ptrFrameLayout = null;
      target.homePageTabs = null;
      target.homePageViewPager = null;
      pointMonthView.setOnClickListener(null);
      target.pointMonth = null;
      target.pointRank = null;
      ibTopView.setOnClickListener(null);
      target.ibTop = null;
      target.vOperationMargin = null;
      target.llOperation = null;
      target.llOperationLine1 = null;
      target.llOperationLine2 = null;
      pointLlView.setOnClickListener(null);
    }
  }
}
