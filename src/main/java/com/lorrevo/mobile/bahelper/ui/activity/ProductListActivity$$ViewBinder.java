/*
 * Connects a ProductListActivity to its pull-to-refresh frame, its load-more list and its
 * empty-state text. Each view is looked up by id, cast to the field's type and stored on the
 * target. The empty text is found by the platform id android.R.id.empty. The returned unbinder
 * nulls these three fields once; calling unbind again throws IllegalStateException.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {

    InnerUnbinder<T> unbinder = createUnbinder(target);

    target.ptrFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'"), R.id.ptr_frame_layout, "field 'ptrFrameLayout'");

    target.list = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");

    target.tvEmpty = finder.castView((View) finder.findRequiredView(source, android.R.id.empty, "field 'tvEmpty'"), android.R.id.empty, "field 'tvEmpty'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as the bound flag: it is cleared after the release, so a
      // second call fails this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.ptrFrameLayout = null;

      target.list = null;

      target.tvEmpty = null;

    }
  }
}
