/*
 * Binds the seven views of the image-style mission row holder by id from its item view, and
 * returns an unbinder that nulls the same seven fields. Lookups run in declaration order and each
 * one must succeed. unbind may run once, after which target is cleared.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

public class HomeActivityFragment$MissionAdapter$ImageHolder$$ViewBinder<T extends HomeActivityFragment.MissionAdapter.ImageHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // image is cast to the holder's WSImageView field, so the view at R.id.image in this row
    // layout must be of that type, or castView reports field 'image'.
    target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.llPoint = finder.castView(finder.findRequiredView(source, R.id.ll_point, "field 'llPoint'"), R.id.ll_point, "field 'llPoint'");
    target.tvPoint = finder.castView(finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'"), R.id.tv_point, "field 'tvPoint'");
    target.btnShare = finder.castView(finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'"), R.id.btn_share, "field 'btnShare'");
    target.tvPerson = finder.castView(finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'"), R.id.tv_person, "field 'tvPerson'");
    // home_pager_greetings_tv is required even though the fragment may hide it. A view set to GONE
    // stays in the layout, so the lookup still finds it.
    target.homePagerGreetingsTv = finder.castView(finder.findRequiredView(source, R.id.home_pager_greetings_tv, "field 'homePagerGreetingsTv'"), R.id.home_pager_greetings_tv, "field 'homePagerGreetingsTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeActivityFragment.MissionAdapter.ImageHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    /**
     * Only fields are cleared here: this binder attaches no click listeners to the holder, so
     * there is nothing else to detach.
     */
    protected void unbindViews(T target) {
      target.image = null;
      target.tvTitle = null;
      target.llPoint = null;
      target.tvPoint = null;
      target.btnShare = null;
      target.tvPerson = null;
      target.homePagerGreetingsTv = null;
    }
  }
}
