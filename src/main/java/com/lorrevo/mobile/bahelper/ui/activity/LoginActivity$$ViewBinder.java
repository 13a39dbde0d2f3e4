/*
 * Binds LoginActivity's two tab labels and its pager, and routes clicks on both labels to the
 * single onClick(View) handler, which tells them apart by view id. The returned InnerUnbinder
 * keeps each clickable view so unbind can strip their listeners and null the activity's fields.
 * unbind may be called only once.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.AdjustViewPager;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_tab_yes, "field 'tvTabYes' and method 'onClick'");
    target.tvTabYes = finder.castView(view, R.id.tv_tab_yes, "field 'tvTabYes'");
    unbinder.tvTabYesView = view;
    // The listener passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_no, "field 'tvTabNo' and method 'onClick'");
    target.tvTabNo = finder.castView(view, R.id.tv_tab_no, "field 'tvTabNo'");
    unbinder.tvTabNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The pager has no click handler, so it is only cast and assigned, not stored in the unbinder.
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View tvTabYesView;
    View tvTabNoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after an earlier unbind, so a repeat call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      // Each listener is removed through the stored view reference, not through the activity
      // field, which is nulled right after.
      tvTabYesView.setOnClickListener(null);
      target.tvTabYes = null;
      tvTabNoView.setOnClickListener(null);
      target.tvTabNo = null;
      target.viewPager = null;
    }
  }
}
