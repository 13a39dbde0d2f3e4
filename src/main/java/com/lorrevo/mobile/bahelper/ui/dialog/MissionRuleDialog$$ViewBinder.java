/*
 * Binds MissionRuleDialog's views: it looks up the content TextView into mContentTv and routes
 * confirm-button clicks through a debouncing listener to the dialog's onClick. The returned
 * unbinder keeps the button so that unbind can clear both the field and the listener, and a second
 * unbind throws.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class MissionRuleDialog$$ViewBinder<T extends MissionRuleDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent, so the dialog's content view must contain
    // content_tv before bind runs.
    target.mContentTv = finder.castView((View) finder.findRequiredView(source, R.id.content_tv, "field 'mContentTv'"), R.id.content_tv, "field 'mContentTv'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    unbinder.confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so that a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MissionRuleDialog> implements Unbinder {
    private T dialog;

    View confirmButton;

    protected InnerUnbinder(T target) {
      dialog = target;
    }

    @Override
    public final void unbind() {
      if (dialog == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      T target = dialog;
      releaseViews(target);
      dialog = null;
    }

    protected void releaseViews(T target) {
      target.mContentTv = null;

      confirmButton.setOnClickListener(null);
    }
  }
}
