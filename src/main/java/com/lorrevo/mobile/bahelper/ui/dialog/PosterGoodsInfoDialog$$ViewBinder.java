/*
 * Binds PosterGoodsInfoDialog's title and description fields by id and routes debounced
 * confirm_btn clicks to the dialog's onClick. The returned InnerUnbinder keeps the confirm button,
 * so unbind can remove its listener and null both fields; a second unbind throws.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

// Generated code from Butter Knife. Do not modify!
public class PosterGoodsInfoDialog$$ViewBinder<T extends PosterGoodsInfoDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    target.titleEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.title_et, "field 'titleEt'"), R.id.title_et, "field 'titleEt'");
    target.descEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.desc_et, "field 'descEt'"), R.id.desc_et, "field 'descEt'");
    // The confirm button has no field on the dialog, so only the unbinder holds it for later
    // cleanup.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    unbinder.confirmBtnView = view;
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

  protected static class InnerUnbinder<T extends PosterGoodsInfoDialog> implements Unbinder {
    private T target;

    View confirmBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.titleEt = null;
      target.descEt = null;
      confirmBtnView.setOnClickListener(null);
    }
  }
}
