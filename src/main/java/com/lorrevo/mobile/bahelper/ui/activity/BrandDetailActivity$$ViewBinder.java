/*
 * Binds BrandDetailActivity's list, header image and back-to-top button into its fields, and
 * returns an Unbinder that sets them back to null. bind looks up each view by id as a required
 * view, so a layout that lacks any of the three ids fails during bind instead of leaving a field
 * null. The Unbinder from createUnbinder is meant to be unbound once, after which the three fields
 * are empty.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class BrandDetailActivity$$ViewBinder<T extends BrandDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.content_rv, "field 'mContentRv'");
    target.mContentRv = finder.castView(view, R.id.content_rv, "field 'mContentRv'");
    view = finder.findRequiredView(source, R.id.big_bg_img, "field 'mBgImage'");
    target.mBgImage = finder.castView(view, R.id.big_bg_img, "field 'mBgImage'");
    view = finder.findRequiredView(source, R.id.up_btn, "field 'mUpBtn'");
    target.mUpBtn = finder.castView(view, R.id.up_btn, "field 'mUpBtn'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BrandDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws here, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mContentRv = null;
      target.mBgImage = null;
      target.mUpBtn = null;
    }
  }
}
