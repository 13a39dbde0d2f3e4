/*
 * Binds the eight view fields of TextImageItemLayout to views found by id, and returns an Unbinder
 * that later clears them. bind looks up each view by id, casts it to the field's type and stores
 * it on the target. The Unbinder it returns holds the target until unbind nulls every bound field
 * and drops its own reference.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class TextImageItemLayout$$ViewBinder<T extends TextImageItemLayout> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, through an overridable hook. Each
    // findRequiredView call needs the id to exist in source; the quoted field name is used in the
    // failure message.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btn_copy, "field 'btnCopy'");
    target.btnCopy = finder.castView(view, R.id.btn_copy, "field 'btnCopy'");
    view = finder.findRequiredView(source, R.id.list_image, "field 'listImage'");
    target.listImage = finder.castView(view, R.id.list_image, "field 'listImage'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btn_download, "field 'btnDownload'");
    view = finder.findRequiredView(source, R.id.tv_image, "field 'tvImage'");
    target.tvImage = finder.castView(view, R.id.tv_image, "field 'tvImage'");
    view = finder.findRequiredView(source, R.id.iv_all, "field 'ivAll'");
    target.ivAll = finder.castView(view, R.id.iv_all, "field 'ivAll'");
    view = finder.findRequiredView(source, R.id.rl_image_title, "field 'rlImageTitle'");
    target.rlImageTitle = finder.castView(view, R.id.rl_image_title, "field 'rlImageTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TextImageItemLayout> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first set target to null, so each Unbinder works
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same eight fields that bind assigns; a field added to bind needs a matching line
     * here.
     */
    protected void clearFields(T target) {
      target.tvTitle = null;
      target.tvContent = null;
      target.btnCopy = null;
      target.listImage = null;
      target.btnDownload = null;
      target.tvImage = null;
      target.ivAll = null;
      target.rlImageTitle = null;
    }
  }
}
