/*
 * Connects a ProductInfoActivity to its views. bind looks up each required view by id, casts it to
 * the field's type, stores it on the target, and wires clicks on the product card to
 * onViewClicked. The returned unbinder keeps the card view so that unbind can detach that listener
 * and null every bound field; calling unbind a second time throws.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.widget.MaterialItemLayout;

public class ProductInfoActivity$$ViewBinder<T extends ProductInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {

    InnerUnbinder<T> unbinder = createUnbinder(target);

    // findRequiredView fails with the given description if the layout lacks the id, and castView
    // fails if the view is of another type, so a layout mismatch shows up at bind time.
    target.ivProduct = finder.castView((View) finder.findRequiredView(source, R.id.iv_product, "field 'ivProduct'"), R.id.iv_product, "field 'ivProduct'");

    target.tvProduct = finder.castView((View) finder.findRequiredView(source, R.id.tv_product, "field 'tvProduct'"), R.id.tv_product, "field 'tvProduct'");

    target.tvReward = finder.castView((View) finder.findRequiredView(source, R.id.tv_reward, "field 'tvReward'"), R.id.tv_reward, "field 'tvReward'");

    target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");

    View view = (View) finder.findRequiredView(source, R.id.card_product, "field 'cardProduct' and method 'onViewClicked'");
    target.cardProduct = finder.castView(view, R.id.card_product, "field 'cardProduct'");
    // Kept on the unbinder because releaseViews must clear this view's listener after the target's
    // card field may already be gone.
    unbinder.cardView = view;
    // Butter Knife's debouncing listener ignores further clicks that arrive while one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });

    target.mtl = finder.castView((View) finder.findRequiredView(source, R.id.mtl, "field 'mtl'"), R.id.mtl, "field 'mtl'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductInfoActivity> implements Unbinder {
    private T target;

    View cardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the release is what makes a repeated unbind detectable here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.ivProduct = null;

      target.tvProduct = null;

      target.tvReward = null;

      target.tvPrice = null;

      cardView.setOnClickListener(null);
      target.cardProduct = null;

      target.mtl = null;

    }
  }
}
