/*
 * Wires PosterChooseGoodsPhotoDialog's views and clicks. bind looks up each required view by id,
 * casts it to the field's type and stores it on the dialog. It routes the clean, confirm and back
 * views to the dialog's onClick through debouncing listeners. It returns an InnerUnbinder that
 * keeps those three clickable views, so unbind can later detach their listeners and null the
 * dialog's fields.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

// Generated code from Butter Knife. Do not modify!
public class PosterChooseGoodsPhotoDialog$$ViewBinder<T extends PosterChooseGoodsPhotoDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    target.searchEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_et, "field 'searchEt'"), R.id.search_et, "field 'searchEt'");
    // This view is both a field and a click source, so it is kept in a local to be cast, saved in
    // the unbinder and given a listener.
    view = finder.findRequiredView(source, R.id.clean_img, "field 'cleanImg' and method 'onClick'");
    target.cleanImg = (ImageView) finder.castView(view, R.id.clean_img, "field 'cleanImg'");
    unbinder.cleanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.resultRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.result_rv, "field 'resultRv'"), R.id.result_rv, "field 'resultRv'");
    target.photoRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.photo_rv, "field 'photoRv'"), R.id.photo_rv, "field 'photoRv'");
    target.contentFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_fl, "field 'contentFl'"), R.id.content_fl, "field 'contentFl'");
    // emptyTv and confirmImg are declared as plain View on the dialog, so they are assigned
    // without a cast.
    target.emptyTv = finder.findRequiredView(source, R.id.empty_tips_tv, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.confirm_img, "field 'confirmImg' and method 'onClick'");
    target.confirmImg = view;
    unbinder.confirmImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back_img has no field on the dialog; only the unbinder holds it, which is what lets its
    // listener be cleared later.
    view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
    unbinder.backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PosterChooseGoodsPhotoDialog> implements Unbinder {
    private T target;

    View cleanImgView;

    View confirmImgView;

    View backImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call finds target already null and throws, so each binding can be undone only once.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the views saved in the unbinder, because back_img has no
     * dialog field to reach it by.
     */
    protected void clearFields(T target) {
      target.searchEt = null;
      cleanImgView.setOnClickListener(null);
      target.cleanImg = null;
      target.resultRv = null;
      target.photoRv = null;
      target.contentFl = null;
      target.emptyTv = null;
      confirmImgView.setOnClickListener(null);
      target.confirmImg = null;
      backImgView.setOnClickListener(null);
    }
  }
}
