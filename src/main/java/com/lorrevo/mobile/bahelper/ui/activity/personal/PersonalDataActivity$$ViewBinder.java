/*
 * Binds PersonalDataActivity's views by resource ID and sends clicks on eight profile rows to its
 * onClickMode, returning an unbinder that undoes both. bind fills each view field on the target,
 * then looks up each row and gives it a debouncing click listener. The row views are stored on
 * InnerUnbinder, not on the activity, so clearFields can later remove their listeners. unbind may
 * be called only once, and it needs bind to have run first so that the row fields are set.
 */
package com.lorrevo.mobile.bahelper.ui.activity.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

/**
 * Generic over T so that any subclass of PersonalDataActivity can be bound with the same field and
 * click wiring.
 */
public class PersonalDataActivity$$ViewBinder<T extends PersonalDataActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the row views found below can be stored on it as they are
    // wired; createUnbinder is the hook that lets a subclass supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted description when the ID is not found in source, and
    // castView converts the view to the field's declared type; the same two steps repeat for each
    // field below.
    target.personalDataNiename = finder.castView(finder.findRequiredView(source, R.id.personal_data_niename, "field 'personalDataNiename'"), R.id.personal_data_niename, "field 'personalDataNiename'");
    target.personalDataBirthday = finder.castView(finder.findRequiredView(source, R.id.personal_data_birthday, "field 'personalDataBirthday'"), R.id.personal_data_birthday, "field 'personalDataBirthday'");
    // The personal_head_portrait_icon view goes into personalSettingArrowIcon, a WSImageView,
    // which the activity uses to show the avatar.
    target.personalSettingArrowIcon = finder.castView(finder.findRequiredView(source, R.id.personal_head_portrait_icon, "field 'personalSettingArrowIcon'"), R.id.personal_head_portrait_icon, "field 'personalSettingArrowIcon'");
    target.personalDataGenderTv = finder.castView(finder.findRequiredView(source, R.id.personal_data_gender_tv, "field 'personalDataGenderTv'"), R.id.personal_data_gender_tv, "field 'personalDataGenderTv'");
    target.personalDataShop = finder.castView(finder.findRequiredView(source, R.id.personal_data_shop, "field 'personalDataShop'"), R.id.personal_data_shop, "field 'personalDataShop'");
    target.personalDataBindMobileTv = finder.castView(finder.findRequiredView(source, R.id.personal_data_bind_mobile_tv, "field 'personalDataBindMobileTv'"), R.id.personal_data_bind_mobile_tv, "field 'personalDataBindMobileTv'");
    target.personalDataJobNumberTv = finder.castView(finder.findRequiredView(source, R.id.personal_data_job_number_tv, "field 'personalDataJobNumberTv'"), R.id.personal_data_job_number_tv, "field 'personalDataJobNumberTv'");
    target.personalDataName = finder.castView(finder.findRequiredView(source, R.id.personal_data_name, "field 'personalDataName'"), R.id.personal_data_name, "field 'personalDataName'");
    // personalDataContent is declared as a plain View, so no cast step is needed.
    target.personalDataContent = finder.findRequiredView(source, R.id.personal_data_content, "field 'personalDataContent'");
    // The description names the click method instead of a field, so a missing row ID reports which
    // handler could not be wired.
    unbinder.headPortraitRow = finder.findRequiredView(source, R.id.personal_data_head_portrait_rl, "method 'onClickMode'");
    // ButterKnife's debouncing listener ignores a click that comes too soon after the previous
    // one; every row forwards to the same onClickMode, which tells rows apart by view ID.
    unbinder.headPortraitRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    unbinder.nicknameRow = finder.findRequiredView(source, R.id.personal_data_nickname_rl, "method 'onClickMode'");
    unbinder.nicknameRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    unbinder.sexRow = finder.findRequiredView(source, R.id.personal_data_sex_rl, "method 'onClickMode'");
    unbinder.sexRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    unbinder.birthdayRow = finder.findRequiredView(source, R.id.personal_data_birthday_rl, "method 'onClickMode'");
    unbinder.birthdayRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    unbinder.nameRow = finder.findRequiredView(source, R.id.personal_data_name_rl, "method 'onClickMode'");
    unbinder.nameRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    unbinder.shopRow = finder.findRequiredView(source, R.id.personal_data_shop_rl, "method 'onClickMode'");
    unbinder.shopRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    unbinder.jobNumberRow = finder.findRequiredView(source, R.id.personal_data_job_number_rl, "method 'onClickMode'");
    unbinder.jobNumberRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    unbinder.bindMobileRow = finder.findRequiredView(source, R.id.personal_data_bind_mobile_rl, "method 'onClickMode'");
    unbinder.bindMobileRow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PersonalDataActivity> implements Unbinder {
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * View fields are nulled so the activity no longer holds the views, and each stored row drops
     * its listener, whose anonymous class captured target.
     */
    protected void clearFields(T target) {
      target.personalDataNiename = null;
      target.personalDataBirthday = null;
      target.personalSettingArrowIcon = null;
      target.personalDataGenderTv = null;
      target.personalDataShop = null;
      target.personalDataBindMobileTv = null;
      target.personalDataJobNumberTv = null;
      target.personalDataName = null;
      target.personalDataContent = null;
      headPortraitRow.setOnClickListener(null);
      nicknameRow.setOnClickListener(null);
      sexRow.setOnClickListener(null);
      birthdayRow.setOnClickListener(null);
      nameRow.setOnClickListener(null);
      shopRow.setOnClickListener(null);
      jobNumberRow.setOnClickListener(null);
      bindMobileRow.setOnClickListener(null);
    }

    /**
     * Set from construction until unbind; being null is the only already-unbound check.
     */
    private T target;

    	/**
    	 * Row views are kept here only so clearFields can remove their click listeners; the
    	 * activity has no fields for them.
    	 */
    	View headPortraitRow;
    	View nicknameRow;
    	View sexRow;
    	View birthdayRow;
    	View nameRow;
    	View shopRow;
    	View jobNumberRow;
    	View bindMobileRow;
  }
}
