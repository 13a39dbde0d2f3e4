/*
 * Binds the ten views of the text-style mission row holder and returns an unbinder that nulls them
 * again. Each id is looked up with findRequiredView and cast to the holder's declared field type,
 * so the row layout must contain every one of them. tv_title, tv_person, tv_point and btn_share
 * share ids with the image-style row, which works because each holder searches only its own item
 * view.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class HomeActivityFragment$MissionAdapter$TextImageHolder$$ViewBinder<T extends HomeActivityFragment.MissionAdapter.TextImageHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The description string appears in any lookup or cast error, which identifies the field when
    // a view is missing from the row layout or has the wrong type.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvPerson = finder.castView(finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'"), R.id.tv_person, "field 'tvPerson'");
    target.ivLogo = finder.castView(finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'");
    target.tvPoint = finder.castView(finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'"), R.id.tv_point, "field 'tvPoint'");
    // The two point labels are separate fields, and the fragment fills both from HTML strings
    // every time a row is bound.
    target.tvPointRegLogin = finder.castView(finder.findRequiredView(source, R.id.tv_point_reg_login, "field 'tvPointRegLogin'"), R.id.tv_point_reg_login, "field 'tvPointRegLogin'");
    target.tvPointShare = finder.castView(finder.findRequiredView(source, R.id.tv_point_share, "field 'tvPointShare'"), R.id.tv_point_share, "field 'tvPointShare'");
    target.btnShare = finder.castView(finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'"), R.id.btn_share, "field 'btnShare'");
    target.homePagerPoint = finder.castView(finder.findRequiredView(source, R.id.home_pager_point, "field 'homePagerPoint'"), R.id.home_pager_point, "field 'homePagerPoint'");
    target.homePagerPointAdd = finder.castView(finder.findRequiredView(source, R.id.home_pager_point_add, "field 'homePagerPointAdd'"), R.id.home_pager_point_add, "field 'homePagerPointAdd'");
    target.homeMissionActivityType = finder.castView(finder.findRequiredView(source, R.id.home_mission_activity_type, "field 'homeMissionActivityType'"), R.id.home_mission_activity_type, "field 'homeMissionActivityType'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeActivityFragment.MissionAdapter.TextImageHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each bind must be matched by
      // exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    /**
     * Fields are cleared in the same order bind set them. No listeners were attached, so nulling
     * the fields is all that is needed.
     */
    protected void unbindViews(T target) {
      target.tvTitle = null;
      target.tvPerson = null;
      target.ivLogo = null;
      target.tvPoint = null;
      target.tvPointRegLogin = null;
      target.tvPointShare = null;
      target.btnShare = null;
      target.homePagerPoint = null;
      target.homePagerPointAdd = null;
      target.homeMissionActivityType = null;
    }
  }
}
