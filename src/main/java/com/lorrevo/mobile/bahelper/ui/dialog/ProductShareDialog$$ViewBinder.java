/*
 * Wires three views of the share dialog to the dialog's single onClick: the close image, the copy
 * button and the root layout. Each uses a debouncing listener, which ignores rapid repeat taps.
 * The returned unbinder keeps the three views so that unbind can clear their listeners. Unbind
 * clears them once and throws IllegalStateException if it is called again.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class ProductShareDialog$$ViewBinder<T extends ProductShareDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.close_img, "method 'onClick'");
    unbinder.closeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.copy_btn, "method 'onClick'");
    unbinder.copyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // A tap on root_ll itself reaches onClick the same way the close image does; if the layout
    // lacks this view, bind throws.
    view = finder.findRequiredView(source, R.id.root_ll, "method 'onClick'");
    unbinder.rootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ProductShareDialog> implements Unbinder {
    View closeImg;
    View copyBtn;
    View rootLayout;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearClickListeners(target);
      target = null;
    }

    /**
     * Uses the views saved during bind, so it relies on bind having found all three.
     */
    protected void clearClickListeners(T target) {
      closeImg.setOnClickListener(null);
      copyBtn.setOnClickListener(null);
      rootLayout.setOnClickListener(null);
    }
  }
}
