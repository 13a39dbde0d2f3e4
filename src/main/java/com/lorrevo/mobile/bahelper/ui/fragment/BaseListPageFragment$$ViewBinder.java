/*
 * Looks up each of the six annotated views of a BaseListPageFragment in the given source and
 * assigns them to its fields, then returns an Unbinder that later nulls the same six fields.
 * bind() must run before any of those fields are read, and the returned unbinder can be used once,
 * after which it holds no reference to the fragment.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaseListPageFragment$$ViewBinder<T extends BaseListPageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so a subclass overriding createUnbinder can
    // return one that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is required, and the quoted field name goes with the lookup and the cast so that a
    // failure can name the field it was meant for.
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.ib_clear, "field 'ibClear'");
    target.ibClear = finder.castView(view, R.id.ib_clear, "field 'ibClear'");
    view = finder.findRequiredView(source, R.id.list_content, "field 'listContent'");
    target.listContent = finder.castView(view, R.id.list_content, "field 'listContent'");
    // The empty-state TextView is found by the platform id android.R.id.empty rather than an app
    // id.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, android.R.id.empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.base_material_search, "field 'baseMaterialSearch'");
    target.baseMaterialSearch = finder.castView(view, R.id.base_material_search, "field 'baseMaterialSearch'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseListPageFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws instead of doing nothing, because target is nulled after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T v) {
      v.ptrFrameLayout = null;
      v.etSearch = null;
      v.ibClear = null;
      v.listContent = null;
      v.tvEmpty = null;
      v.baseMaterialSearch = null;
    }
  }
}
