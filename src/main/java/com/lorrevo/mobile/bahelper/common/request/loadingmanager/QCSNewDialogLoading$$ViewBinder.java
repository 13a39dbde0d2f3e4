/*
 * Binds the five views of a QCSNewDialogLoading to its public fields and returns an unbinder that
 * nulls them again. bind looks up each view by id in source through the finder, casting the frame
 * layouts and image views to their field types. The unbinder holds the target only until unbind
 * runs, so each binding can be cleared just once.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class QCSNewDialogLoading$$ViewBinder<T extends QCSNewDialogLoading> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but only returned once all five fields are
    // assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView is a required lookup, so a layout without this id makes the whole bind fail
    // instead of leaving the field null.
    target.loadingDialogFlOne = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading_dialog_fl_one, "field 'loadingDialogFlOne'"), R.id.loading_dialog_fl_one, "field 'loadingDialogFlOne'");
    target.loadingDialogFlTwo = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading_dialog_fl_two, "field 'loadingDialogFlTwo'"), R.id.loading_dialog_fl_two, "field 'loadingDialogFlTwo'");
    target.imLoadingOne = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_loading_one, "field 'imLoadingOne'"), R.id.im_loading_one, "field 'imLoadingOne'");
    target.imLoadingTwo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_loading_two, "field 'imLoadingTwo'"), R.id.im_loading_two, "field 'imLoadingTwo'");
    // No castView here because the field is a plain View.
    target.dialogBgTranspar = (View) finder.findRequiredView(source, R.id.dialog_bg_transpar, "field 'dialogBgTranspar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends QCSNewDialogLoading> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, which surfaces double unbinding.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Protected so a subclass binder can null its extra fields as well.
     */
    protected void clearFields(T target) {
      target.loadingDialogFlOne = null;
      target.loadingDialogFlTwo = null;
      target.imLoadingOne = null;
      target.imLoadingTwo = null;
      target.dialogBgTranspar = null;
    }
  }
}
