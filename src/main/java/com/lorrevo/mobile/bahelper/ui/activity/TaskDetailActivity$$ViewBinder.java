/*
 * Connects the views of a TaskDetailActivity layout to the activity's fields and routes six
 * clickable views to its single onClick method. bind looks up each view in the source, casts it
 * where the field has a narrower type, and records every clickable view on an InnerUnbinder.
 * unbind later uses those records to detach the listeners and null the fields. Each description
 * string passed to the finder names the field or method the view feeds, for use in the finder's
 * error message.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.LorrevoWebView;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ViewBinder<T> {
    /**
     * Call once per target; the unbinder it returns must be kept for unbind.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created first so each clickable view can be stored on it as soon as its listener is
        // attached.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mWebviewLl = finder.findRequiredView(source, R.id.webview_ll, "field 'mWebviewLl'");
        // castView checks the found view against the declared field type, here a TextView.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.mWebview = finder.castView(finder.findRequiredView(source, R.id.web_view, "field 'mWebview'"), R.id.web_view, "field 'mWebview'");
        View view;
        // One lookup serves both the field and the click handler; the view is also kept on the
        // unbinder so its listener can be removed later.
        view = finder.findRequiredView(source, R.id.webview_close_img, "field 'mWebviewBackImg' and method 'onClick'");
        target.mWebviewBackImg = view;
        unbinder.webviewCloseView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rule_frame, "field 'mRuleV' and method 'onClick'");
        target.mRuleV = view;
        unbinder.ruleFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mShareScoreTv = finder.castView(finder.findRequiredView(source, R.id.share_score_tv, "field 'mShareScoreTv'"), R.id.share_score_tv, "field 'mShareScoreTv'");
        target.mImageFrame = finder.findRequiredView(source, R.id.image_fl, "field 'mImageFrame'");
        target.mContentImg = finder.castView(finder.findRequiredView(source, R.id.content_img, "field 'mContentImg'"), R.id.content_img, "field 'mContentImg'");
        // No field receives this view; the unbinder is the only holder, which lets its listener
        // still be cleared.
        view = finder.findRequiredView(source, R.id.share_ll, "method 'onClick'");
        unbinder.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.ib_close_tips, "method 'onClick'");
        unbinder.closeTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
        unbinder.backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    /**
     * Subclasses may override this to supply their own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Keeps the activity plus the six views that got listeners, since listeners cannot be removed
     * through the nulled activity fields.
     */
    protected static class InnerUnbinder<T extends TaskDetailActivity> implements Unbinder {
        private T target;
        View webviewCloseView;
        View ruleFrameView;
        View shareView;
        View backView;
        View closeTipsView;
        View backImgView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so each unbinder is single
            // use.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseActivity(target);
            target = null;
        }

        /**
         * Expects every view recorded by bind to be non-null; fields are nulled and each click
         * listener is set to null.
         */
        protected void releaseActivity(T target) {
            target.mWebviewLl = null;
            target.tvTitle = null;
            target.mWebview = null;
            webviewCloseView.setOnClickListener(null);
            target.mWebviewBackImg = null;
            ruleFrameView.setOnClickListener(null);
            target.mRuleV = null;
            target.mShareScoreTv = null;
            target.mImageFrame = null;
            target.mContentImg = null;
            shareView.setOnClickListener(null);
            backView.setOnClickListener(null);
            closeTipsView.setOnClickListener(null);
            backImgView.setOnClickListener(null);
        }
    }
}
