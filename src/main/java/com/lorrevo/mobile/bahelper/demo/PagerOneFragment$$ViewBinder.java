/*
 * Binds a PagerOneFragment's search box and content list by id into the fragment's fields, and
 * returns an unbinder. Calling unbind on that unbinder nulls both fields again and can run only
 * once; a repeated call throws IllegalStateException.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PagerOneFragment$$ViewBinder<T extends PagerOneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    PagerOneFragment$$ViewBinder.PagerOneFragmentBinding<T> viewBinding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.list_content, "field 'listContent'");
    // Both lookups are required, so the fragment layout must contain both et_search and
    // list_content.
    target.listContent = finder.castView(view, R.id.list_content, "field 'listContent'");
    return viewBinding;
  }

  protected PagerOneFragment$$ViewBinder.PagerOneFragmentBinding<T> createBinding(T target) {
    return new PagerOneFragment$$ViewBinder.PagerOneFragmentBinding(target);
  }

  protected static class PagerOneFragmentBinding<T extends PagerOneFragment> implements Unbinder {
    private T target;

    protected PagerOneFragmentBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target on the first call is what makes a repeated unbind fail instead of silently
      // nulling fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.etSearch = null;
      target.listContent = null;
    }
  }
}
