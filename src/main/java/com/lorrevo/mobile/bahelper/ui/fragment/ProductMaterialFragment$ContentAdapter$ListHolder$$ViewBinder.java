/*
 * Attaches a ContentAdapter.ListHolder to the views of its row and can later detach them. bind
 * looks up the title text and the nested product list in the source by id, casts each one to its
 * field's type and stores it on the holder. It then returns the unbinder that createUnbinder made.
 * That unbinder's unbind nulls the same two fields and works only once.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class ProductMaterialFragment$ContentAdapter$ListHolder$$ViewBinder<T extends ProductMaterialFragment.ContentAdapter.ListHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so that a subclass overriding createUnbinder can supply one that
    // clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.listProduct = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_product, "field 'listProduct'"), R.id.list_product, "field 'listProduct'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProductMaterialFragment.ContentAdapter.ListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tvTitle = null;
      target.listProduct = null;
    }
  }
}
