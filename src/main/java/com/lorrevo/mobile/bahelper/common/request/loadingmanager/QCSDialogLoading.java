/*
 * A non-cancelable centered dialog that loops a six-step animation over two stacked containers,
 * each showing one image. updateFrame picks the images and animator targets for currentFrame and
 * starts two animators. End listeners then advance currentFrame and call updateFrame again, so the
 * loop drives itself from onAttachedToWindow until detachment clears attached and cancels the
 * animators. The dialog dismisses itself when its window loses focus.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;

/**
 * <p>
 * 描述: 弹窗Loading
 */
public class QCSDialogLoading extends Dialog {

    // ----------------------------------------------------------------------
    // region -- 成员变量
    // ----------------------------------------------------------------------

    private static final String TAG = "QCSDialogLoading";
    @BindView(R.id.loading_dialog_fl_one)
    public FrameLayout loadingDialogFlOne;

    @BindView(R.id.loading_dialog_fl_two)
    public FrameLayout loadingDialogFlTwo;

    @BindView(R.id.im_loading_one)
    public ImageView imLoadingOne;

    @BindView(R.id.im_loading_two)
    public ImageView imLoadingTwo;
    /**
     * Step of the loop, from 1 to 6. Odd steps run baseOutAnimator on the first container and
     * inAnimator on the second; even steps run outAnimator on the second container and inAnimator
     * on the first.
     */
    private int currentFrame = 1;
    /**
     * Cleared in cancelAnimators and set nowhere else after construction.
     */
    private boolean attached = false;
    /**
     * 对话框上下文
     */
    private Context dialogContext;

    /**
     * No end listener is attached to baseOutAnimator, so on odd steps only inAnimator's end
     * advances the loop.
     */
    private AnimatorSet baseOutAnimator  ;

    private AnimatorSet outAnimator;

    private AnimatorSet inAnimator;

    public QCSDialogLoading(Context context) {
        this(context, R.style.CommonAlertDialogStyle, context.getResources().getText(R.string.dialog_loading_text) + "", false);
    }

    public QCSDialogLoading(Context context, String text) {
        this(context, R.style.CommonAlertDialogStyle,  text, false);
    }

    public QCSDialogLoading(Context context, String text, boolean cancelable) {
        this(context, R.style.CommonAlertDialogStyle,  text, cancelable);
    }

    /**
     * Layout and binding come before the animators are loaded and before applyCameraDistance,
     * which reads the bound containers.
     */
    public QCSDialogLoading(Context context, int themeResId, String text, boolean cancelable) {
        super(context, themeResId);
        attached = true;
        dialogContext = context;

        setContentView(R.layout.dialog_loading);
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.anim_loading_out);
        baseOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.anim_loading_base_out);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.anim_loading_in);
        addAnimatorListeners();
        applyCameraDistance();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateFrame();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimators();
    }

    /**
     * Does not call super; any loss of window focus dismisses the dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    private void applyCameraDistance() {
        // The distance is scaled by screen density so the perspective of X and Y rotations looks
        // alike across devices: 16000 becomes 32000 at density 2.0 and 48000 at density 3.0.
        float distance = 16000;

        float scle = dialogContext.getResources().getDisplayMetrics().density ;
        loadingDialogFlOne.setCameraDistance(distance * scle);
        loadingDialogFlTwo.setCameraDistance(distance * scle);
    }

    private void addAnimatorListeners() {
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs at the end of each even step: 2 goes to 3, 4 to 5, and 6 wraps to 1, then
                // the next step starts.
                if (attached && currentFrame % 2 == 0) {
                    if (currentFrame == 6) {
                        currentFrame = 1;
                    } else {
                        currentFrame++;
                    }
                    updateFrame();
                }
            }
        });

        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs at the end of each odd step: 1 goes to 2, 3 to 4 and 5 to 6. inAnimator
                // also ends on even steps, but the odd check skips those, so only outAnimator
                // advances them.
                if (attached && currentFrame % 2 != 0) {
                    currentFrame++;
                    updateFrame();
                }
            }
        });
    }

    /**
     * Consecutive steps change the image on one container only. Step 1 shows one and two, step 2
     * changes the first image to three, step 3 the second to four, and so on until step 6 shows
     * one and six. Each step therefore reveals a new picture while the other stays.
     */
    private void updateFrame() {

        // A value outside 1 to 6 starts no animator, and since no end callback follows, the loop
        // would halt.
        if (currentFrame == 1) {
            imLoadingOne.setImageResource(R.drawable.loading_dialog_one);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_two);
            baseOutAnimator.setTarget(loadingDialogFlOne);
            inAnimator.setTarget(loadingDialogFlTwo);
            baseOutAnimator.start();
            inAnimator.start();
        }else if (currentFrame == 2) {
            imLoadingOne .setImageResource(R.drawable.loading_dialog_three);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_two);
            outAnimator.setTarget(loadingDialogFlTwo);
            inAnimator.setTarget(loadingDialogFlOne);
            inAnimator.start();
            outAnimator.start();
        }else if (currentFrame == 3) {
            imLoadingOne.setImageResource(R.drawable.loading_dialog_three);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_four);
            baseOutAnimator.setTarget(loadingDialogFlOne);
            inAnimator.setTarget(loadingDialogFlTwo);
            baseOutAnimator.start();
            inAnimator.start();
        }else if (currentFrame == 4) {
            imLoadingOne.setImageResource(R.drawable.loading_dialog_five);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_four);
            outAnimator.setTarget(loadingDialogFlTwo);
            inAnimator.setTarget(loadingDialogFlOne);
            inAnimator.start();
            outAnimator.start();
        }else if (currentFrame == 5) {
            imLoadingOne .setImageResource(R.drawable.loading_dialog_five);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_six);
            baseOutAnimator.setTarget(loadingDialogFlOne);
            inAnimator.setTarget(loadingDialogFlTwo);
            baseOutAnimator.start();
            inAnimator.start();
        }else if (currentFrame == 6) {
            imLoadingOne .setImageResource(R.drawable.loading_dialog_one);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_six);
            outAnimator.setTarget(loadingDialogFlTwo);
            inAnimator.setTarget(loadingDialogFlOne);
            inAnimator.start();
            outAnimator.start();
        }


    }

    private void cancelAnimators() {
        // Cleared first because cancel and end fire onAnimationEnd, and the listeners would
        // otherwise advance currentFrame and restart the animators on a detached window.
        attached = false;
        baseOutAnimator.cancel();
        baseOutAnimator.clone();
        baseOutAnimator.end();

        outAnimator.cancel();
        outAnimator.clone();
        outAnimator.end();

        inAnimator.cancel();
        inAnimator.clone();
        inAnimator.end();
    }
}
