/*
 * Fills the image and brand-name fields of ProductBrandFragment.ProductAdapter.ListHolder from the
 * row's item_business layout. Each required view is looked up by id and cast to its field type,
 * and the lookup fails when the id is absent. unbind nulls both fields and may run only once.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

public class ProductBrandFragment$ProductAdapter$ListHolder$$ViewBinder<T extends ProductBrandFragment.ProductAdapter.ListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.image = finder.castView((View) finder.findRequiredView(source, R.id.item_business_iv, "field 'image'"), R.id.item_business_iv, "field 'image'");
    target.text = finder.castView((View) finder.findRequiredView(source, R.id.item_business_name, "field 'text'"), R.id.item_business_name, "field 'text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductBrandFragment.ProductAdapter.ListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target becomes null after the first unbind, so a repeated call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears only the two fields set in bind, so the holder stops referencing those views.
     */
    protected void releaseViews(T target) {
      target.image = null;
      target.text = null;
    }
  }
}
