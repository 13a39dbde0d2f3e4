/*
 * Fills the image, title and description fields of one product list cell from its item view.
 * ListHolder's constructor runs this through ButterKnife.bind for every holder the adapter
 * creates. Unbinding nulls the three fields, and it can happen only once per binding because the
 * stored target is cleared afterward and a second unbind throws.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;

public class ProductListActivity$ListAdapter$ListHolder$$ViewBinder<T extends ProductListActivity.ListAdapter.ListHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {

    InnerUnbinder<T> unbinder = createUnbinder(target);

    // Each lookup fails at bind time if the cell layout lacks the id or holds a view of another
    // type.
    target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");

    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");

    target.tvDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductListActivity.ListAdapter.ListHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.image = null;

      target.tvTitle = null;

      target.tvDesc = null;

    }
  }
}
