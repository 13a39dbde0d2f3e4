/*
 * Binds the views of ProductShareActivity. It finds the share-target grid and assigns it to
 * rvContent, then attaches debounced click listeners to the close image and the root layout, which
 * call onViewClicked and onRootClicked respectively without passing the view. The returned
 * unbinder keeps both clickable views so that unbind can detach their listeners and null
 * rvContent. It can be unbound only once.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class ProductShareActivity$$ViewBinder<T extends ProductShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ProductShareActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
    // Stored so unbindViews can later remove the listener from this same view.
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root, "method 'onRootClicked'");
    // The root layout gets its own listener, so a tap on it closes the screen just like the close
    // image does.
    unbinder.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootClicked();
      }
    });
    return unbinder;
  }

  protected ProductShareActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ProductShareActivity$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductShareActivity> implements Unbinder {
    private T target;

    View closeView;

    View rootView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one already cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.rvContent = null;

      closeView.setOnClickListener(null);
      rootView.setOnClickListener(null);
    }
  }
}
