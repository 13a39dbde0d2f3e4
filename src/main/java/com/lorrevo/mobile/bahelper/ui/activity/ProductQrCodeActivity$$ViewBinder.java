/*
 * Binds the views of ProductQrCodeActivity. It finds the share image and assigns it to ivShare,
 * then attaches debounced click listeners to the close and save buttons, and both listeners
 * forward the clicked view to onViewClicked. The returned unbinder keeps those two button views so
 * that unbind can later detach their listeners and clear the field.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class ProductQrCodeActivity$$ViewBinder<T extends ProductQrCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ProductQrCodeActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    // Kept on the unbinder because unbindViews needs this exact view to remove its click listener.
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return unbinder;
  }

  protected ProductQrCodeActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ProductQrCodeActivity$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductQrCodeActivity> implements Unbinder {
    private T target;

    View closeView;

    View saveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so calling unbind a second time fails here
      // rather than touching views that are already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target reference lets the activity be collected and arms the double-unbind
      // check above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.ivShare = null;

      closeView.setOnClickListener(null);
      saveView.setOnClickListener(null);
    }
  }
}
