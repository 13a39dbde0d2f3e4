/*
 * Fills the two view fields of ProductBrandFragment.ContentAdapter.ListHolder: the category title
 * and the nested product list. Each field is looked up by resource id in the source view and cast
 * to the field's type. findRequiredView fails when an id is missing, and the field name is named
 * in the error. The returned unbinder later sets both fields back to null.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class ProductBrandFragment$ContentAdapter$ListHolder$$ViewBinder<T extends ProductBrandFragment.ContentAdapter.ListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.item_classify_title, "field 'tvTitle'"), R.id.item_classify_title, "field 'tvTitle'");
    target.listProduct = finder.castView((View) finder.findRequiredView(source, R.id.list_product, "field 'listProduct'"), R.id.list_product, "field 'listProduct'");
    return unbinder;
  }

  /**
   * Can be overridden to return a subclass that releases extra views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductBrandFragment.ContentAdapter.ListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of passing silently, because target is cleared after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.tvTitle = null;
      target.listProduct = null;
    }
  }
}
