/*
 * Connects the dialog's confirm button to the dialog's onClick through a debouncing click listener
 * and returns an unbinder that holds that button. The unbinder's unbind removes the listener and
 * forgets the dialog, so a second call to unbind throws IllegalStateException.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PosterTitleDialog$$ViewBinder<T extends PosterTitleDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the onClick method if the layout has no
    // confirm_btn, so bind has to run after the content view is set.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    unbinder.confirmButton = view;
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

  protected static class InnerUnbinder<T extends PosterTitleDialog> implements Unbinder {
    View confirmButton;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearClickListener(target);
      target = null;
    }

    protected void clearClickListener(T target) {
      confirmButton.setOnClickListener(null);
    }
  }
}
