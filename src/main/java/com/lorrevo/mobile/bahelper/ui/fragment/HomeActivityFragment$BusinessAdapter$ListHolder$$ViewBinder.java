/*
 * Fills the image and text fields of a business grid row holder from its item view, and clears
 * them again on unbind; the returned unbinder throws if unbind is called twice.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class HomeActivityFragment$BusinessAdapter$ListHolder$$ViewBinder<T extends HomeActivityFragment.BusinessAdapter.ListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Both ids are required, so a row layout without them makes bind fail with the field name in
    // the error, before the holder is ever used.
    target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.text = finder.castView(finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeActivityFragment.BusinessAdapter.ListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Clearing target makes the guard above reject any later unbind call.
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.image = null;
      target.text = null;
    }
  }
}
