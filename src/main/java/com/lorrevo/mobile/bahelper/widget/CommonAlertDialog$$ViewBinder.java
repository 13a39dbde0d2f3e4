/*
 * Binds four required views of a CommonAlertDialog by id from the given source into its fields,
 * then returns an unbinder that later nulls those same fields. findRequiredView fails with the
 * quoted field name when an id is missing, and castView checks that the found view fits the
 * field's type.
 */
package com.lorrevo.mobile.bahelper.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class CommonAlertDialog$$ViewBinder<T extends CommonAlertDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    // mRootView is looked up by the platform content id rather than an app id, so it is the frame
    // that the dialog layout is placed into.
    target.mRootView = finder.findRequiredView(source, android.R.id.content, "field 'mRootView'");
    target.llButton = finder.castView(finder.findRequiredView(source, R.id.ll_button, "field 'llButton'"), R.id.ll_button, "field 'llButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommonAlertDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so a second call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.tvTitle = null;
      target.tvContent = null;
      target.mRootView = null;
      target.llButton = null;
    }
  }
}
