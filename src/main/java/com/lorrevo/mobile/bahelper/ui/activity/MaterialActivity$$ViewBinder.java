/*
 * Binds MaterialActivity's pager and tab strip and attaches onViewClicked to the back button,
 * which the activity does not keep as a field. The InnerUnbinder keeps the button view so unbind
 * can remove its listener after nulling the two fields. unbind may run only once.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class MaterialActivity$$ViewBinder<T extends MaterialActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The pager and tab layout carry no click handler, so they are only looked up, cast and
    // assigned.
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    // Stored here because the unbinder has no other route to this view when clearing its listener.
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MaterialActivity> implements Unbinder {
    private T target;

    View backButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Hit on a second unbind, since the first set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.viewPager = null;
      target.tabLayout = null;
      backButton.setOnClickListener(null);
    }
  }
}
