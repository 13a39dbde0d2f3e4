/*
 * Wires MissionShareDialog's close icon, copy button and root layout so that a click on any of
 * them goes through a debouncing listener to the dialog's single onClick, which tells them apart
 * by id. Each view is kept on the unbinder so unbind can clear all three listeners; no fields of
 * the dialog are bound.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class MissionShareDialog$$ViewBinder<T extends MissionShareDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so the dialog's content view must contain close_img, copy_btn and
    // root_ll, or binding fails.
    view = (View) finder.findRequiredView(source, R.id.close_img, "method 'onClick'");
    unbinder.closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.copy_btn, "method 'onClick'");
    unbinder.copyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.root_ll, "method 'onClick'");
    unbinder.rootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MissionShareDialog> implements Unbinder {
    private T dialog;

    View closeButton;

    View copyButton;

    View rootLayout;

    protected InnerUnbinder(T target) {
      dialog = target;
    }

    @Override
    public final void unbind() {
      // The dialog reference is cleared after release, so a second unbind throws instead of
      // touching listeners that were already cleared.
      if (dialog == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      T target = dialog;
      releaseViews(target);
      dialog = null;
    }

    protected void releaseViews(T target) {
      closeButton.setOnClickListener(null);

      copyButton.setOnClickListener(null);

      rootLayout.setOnClickListener(null);
    }
  }
}
