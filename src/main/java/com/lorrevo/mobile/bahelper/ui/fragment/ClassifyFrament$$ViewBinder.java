/*
 * Binds the view pager, tab strip and search box of a ClassifyFrament from the given source into
 * its three fields. It returns an Unbinder whose unbind() nulls those fields once and then drops
 * its reference to the fragment.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.SlideViewPager;
import com.lorrevo.mobile.bahelper.widget.SlidingTabLayout;

public class ClassifyFrament$$ViewBinder<T extends ClassifyFrament> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view must exist in the source, and the quoted field name goes with the lookup so that a
    // failure can name the field.
    view = finder.findRequiredView(source, R.id.fragment_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.fragment_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    return unbinder;
  }

  /**
   * The method is protected so that a subclass binder can supply an unbinder that clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ClassifyFrament> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind() a second time throws, since target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T v) {
      v.mViewPager = null;
      v.mPagerSlidingTabStrip = null;
      v.etSearch = null;
    }
  }
}
