/*
 * Binds a PagerThreeFragment's search box and content list by id into the fragment's fields, and
 * returns an unbinder. Unbinding nulls the two fields again and may be done only once, because the
 * binding drops its target after the first call and a repeat throws.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PagerThreeFragment$$ViewBinder<T extends PagerThreeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    PagerThreeFragment$$ViewBinder.PagerThreeFragmentBinding<T> viewBinding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.list_content, "field 'listContent'");
    // Both views are required, so the fragment layout must contain the ids et_search and
    // list_content.
    target.listContent = finder.castView(view, R.id.list_content, "field 'listContent'");
    return viewBinding;
  }

  protected PagerThreeFragment$$ViewBinder.PagerThreeFragmentBinding<T> createBinding(T target) {
    return new PagerThreeFragment$$ViewBinder.PagerThreeFragmentBinding(target);
  }

  protected static class PagerThreeFragmentBinding<T extends PagerThreeFragment> implements Unbinder {
    private T target;

    protected PagerThreeFragmentBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once target is null, any further unbind is rejected with IllegalStateException.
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
