/*
 * Connects ProposalFeedbackActivity to its layout. bind looks up the counter label and the input
 * field and stores them in the target's public fields, then wires the close view's clicks to
 * onClickMode. It returns an InnerUnbinder that remembers the close view, so one later unbind call
 * can undo all of this.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

// Generated code from Butter Knife. Do not modify!
public class ProposalFeedbackActivity$$ViewBinder<T extends com.lorrevo.mobile.bahelper.ui.activity.ProposalFeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the close view can be stored on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.proposalFeedbackExNumber = finder.castView(finder.findRequiredView(source, R.id.proposal_feedback_ex_number, "field 'proposalFeedbackExNumber'"), R.id.proposal_feedback_ex_number, "field 'proposalFeedbackExNumber'");
    target.proposalFeedbackEt = finder.castView(finder.findRequiredView(source, R.id.proposal_feedback_et, "field 'proposalFeedbackEt'"), R.id.proposal_feedback_et, "field 'proposalFeedbackEt'");
    View view;
    // The description names the bound method so that a failed lookup points at onClickMode; a
    // required lookup fails rather than returning null.
    view = finder.findRequiredView(source, R.id.proposal_feedback_close, "method 'onClickMode'");
    unbinder.closeView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a fast
    // double tap runs onClickMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickMode();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.lorrevo.mobile.bahelper.ui.activity.ProposalFeedbackActivity> implements Unbinder {
    private T target;

    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null below, so a second unbind throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.proposalFeedbackExNumber = null;
      target.proposalFeedbackEt = null;

      // Removing the listener drops the anonymous class's captured reference to the activity.
      closeView.setOnClickListener(null);
    }
  }
}
