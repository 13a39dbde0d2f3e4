/*
 * Binds the image view and select button of one grid cell holder in TextImageItemLayout's image
 * adapter. It finds each view by id in source and casts it to the field's type. The returned
 * Unbinder keeps the holder until unbind clears both fields.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

public class TextImageItemLayout$ImageAdapter$ListHolder$$ViewBinder<T extends TextImageItemLayout.ImageAdapter.ListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.ib_select, "field 'ibSelect'");
    target.ibSelect = finder.castView(view, R.id.ib_select, "field 'ibSelect'");
    return unbinder;
  }

  /**
   * Hook that lets a subclass return an Unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TextImageItemLayout.ImageAdapter.ListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, since the first one set target to null after clearing image and
      // ibSelect.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.image = null;
      target.ibSelect = null;
    }
  }
}
