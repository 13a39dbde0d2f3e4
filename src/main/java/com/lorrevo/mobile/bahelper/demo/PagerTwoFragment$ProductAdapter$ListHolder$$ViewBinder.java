/*
 * Fills a product tile holder's square image and caption from its item view and returns an
 * Unbinder that resets both fields. Unbinding works only once; after the first call the target
 * reference is gone and a repeat throws IllegalStateException.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;

public class PagerTwoFragment$ProductAdapter$ListHolder$$ViewBinder<T extends PagerTwoFragment.ProductAdapter.ListHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      ProductHolderUnbinder<T> viewBinding = this.createUnbinder(target);
      // The image view is cast to SquareImageView, so a layout that puts a plain ImageView under
      // this id fails at bind time, not later.
      target.image = (SquareImageView)finder.castView((View)finder.findRequiredView(source, R.id.image, "field \'image\'"), R.id.image, "field \'image\'");
      target.text = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text, "field \'text\'"), R.id.text, "field \'text\'");
      return viewBinding;
   }

   protected ProductHolderUnbinder<T> createUnbinder(T target) {
      return new ProductHolderUnbinder<>(target);
   }

   protected static class ProductHolderUnbinder<T extends PagerTwoFragment.ProductAdapter.ListHolder> implements Unbinder {
      private T target;

      protected ProductHolderUnbinder(T target) {
         this.target = target;
      }

      @Override
      public final void unbind() {
         if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            // The target is nulled only after its fields are cleared, since unbindFields reads it.
            this.unbindFields(this.target);
            this.target = null;
         }
      }

      protected void unbindFields(T target) {
         target.image = null;
         target.text = null;
      }
   }
}
