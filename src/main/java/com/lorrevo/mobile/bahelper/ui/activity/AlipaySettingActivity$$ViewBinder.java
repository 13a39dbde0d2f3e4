/*
 * Binds the Alipay settings screen's three input fields and its save button. bind finds each
 * required view by id, casts it into the matching activity field and wires the button's clicks to
 * onSaveClicked. The returned unbinder keeps the activity and the button, and unbind nulls the
 * fields and removes the click listener.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class AlipaySettingActivity$$ViewBinder<T extends AlipaySettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    // The button is kept so clear can detach its listener later.
    unbinder.clickableView = view;
    // The debouncing listener drops rapid repeat taps before calling onSaveClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AlipaySettingActivity> implements Unbinder {
    View clickableView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, since the target is nulled after the first clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clear(target);
      target = null;
    }

    protected void clear(T target) {
      target.etAccount = null;
      target.etName = null;
      target.etId = null;
      clickableView.setOnClickListener(null);
    }
  }
}
