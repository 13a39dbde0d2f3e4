/*
 * Attaches a ProductAdapter.ListHolder to the cell views of its grid. bind finds the square image
 * and the label by id, casts them to the field types and stores them on the holder. It returns an
 * unbinder that nulls those two fields when unbind is called. Calling unbind a second time throws,
 * because the unbinder forgets its target after clearing it.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;

public class ProductMaterialFragment$ProductAdapter$ListHolder$$ViewBinder<T extends ProductMaterialFragment.ProductAdapter.ListHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.image = (SquareImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return an unbinder whose clearFields also resets fields of its
   * own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProductMaterialFragment.ProductAdapter.ListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so after this the holder keeps no views alive.
     */
    protected void clearFields(T target) {
      target.image = null;
      target.text = null;
    }
  }
}
