/*
 * Fills a section row holder's title text and its nested product list from the row's item view,
 * and returns an Unbinder that resets those two fields. These are the fields the section holder
 * marks with @BindView, so both views are set once its constructor has bound itself.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PagerTwoFragment$ContentAdapter$ListHolder$$ViewBinder<T extends PagerTwoFragment.ContentAdapter.ListHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      ContentHolderUnbinder<T> viewBinding = this.createUnbinder(target);
      // Each lookup carries the field description, so a missing or wrongly typed view is reported
      // by field name.
      target.tvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'"), R.id.tv_title, "field \'tvTitle\'");
      target.listProduct = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.list_product, "field \'listProduct\'"), R.id.list_product, "field \'listProduct\'");
      return viewBinding;
   }

   protected ContentHolderUnbinder<T> createUnbinder(T target) {
      return new ContentHolderUnbinder<>(target);
   }

   protected static class ContentHolderUnbinder<T extends PagerTwoFragment.ContentAdapter.ListHolder> implements Unbinder {
      private T target;

      protected ContentHolderUnbinder(T target) {
         this.target = target;
      }

      @Override
      public final void unbind() {
         if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            // unbindFields still needs the target, so fields are cleared first and the reference
            // is dropped after; subclasses can override unbindFields to clear more.
            this.unbindFields(this.target);
            this.target = null;
         }
      }

      protected void unbindFields(T target) {
         target.tvTitle = null;
         target.listProduct = null;
      }
   }
}
