/*
 * Looks up the fragment's search field and content list by id in a layout root, stores them in the
 * target's fields, and returns an Unbinder that later clears them. The unbinder keeps the target
 * only until unbind nulls both fields and drops its reference, so any later unbind call fails.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PagerTwoFragment$$ViewBinder<T extends PagerTwoFragment> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      // The unbinder is made before the lookups and holds the same target whose two fields are
      // filled below.
      FragmentUnbinder<T> viewBinding = this.createUnbinder(target);
      target.etSearch = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_search, "field \'etSearch\'"), R.id.et_search, "field \'etSearch\'");
      target.listContent = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.list_content, "field \'listContent\'"), R.id.list_content, "field \'listContent\'");
      return viewBinding;
   }

   protected FragmentUnbinder<T> createUnbinder(T target) {
      return new FragmentUnbinder<>(target);
   }

   protected static class FragmentUnbinder<T extends PagerTwoFragment> implements Unbinder {
      private T target;

      protected FragmentUnbinder(T target) {
         this.target = target;
      }

      @Override
      public final void unbind() {
         // A null target marks an unbinder that has already run, so a second unbind throws instead
         // of quietly doing nothing.
         if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            this.unbindFields(this.target);
            this.target = null;
         }
      }

      protected void unbindFields(T target) {
         target.etSearch = null;
         target.listContent = null;
      }
   }
}
