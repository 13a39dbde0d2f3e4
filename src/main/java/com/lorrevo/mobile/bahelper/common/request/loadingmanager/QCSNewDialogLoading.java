/*
 * Shows a loading dialog that loops a card-flip animation over two stacked frames through six
 * steps of image pairs. The constructor inflates the layout, binds the views, loads three animator
 * sets, hooks their end listeners, sets the camera distance and fades in the background.
 * onAttachedToWindow starts the current step, and each step's end listener advances step and calls
 * updateFrames again, so the loop runs itself while running is true. Detaching from the window
 * stops the loop, and losing focus dismisses the dialog.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;

public class QCSNewDialogLoading extends Dialog {
    private static final String TAG = "QCSDialogLoading";
    @BindView(R.id.loading_dialog_fl_one)
    public FrameLayout loadingDialogFlOne;
    @BindView(R.id.loading_dialog_fl_two)
    public FrameLayout loadingDialogFlTwo;
    @BindView(R.id.im_loading_one)
    public ImageView imLoadingOne;
    @BindView(R.id.im_loading_two)
    public ImageView imLoadingTwo;
    @BindView(R.id.dialog_bg_transpar)
    public View dialogBgTranspar;
    private AnimatorSet outAnimator;
    private AnimatorSet baseOutAnimator;
    private AnimatorSet inAnimator;
    /**
     * Current phase of the flip cycle, from 1 to 6: odd steps flip frame one out and frame two in,
     * even steps flip them back.
     */
    private int step=1;
    /**
     * Gates the end listeners, so clearing it stops the loop after the animation in flight.
     */
    private boolean running=false;
    private Context context;
    public QCSNewDialogLoading(Context context){
        this(context,R.style.ar_dialog,""+context.getResources().getText(R.string.dialog_loading_text),false);
    }

    public QCSNewDialogLoading(Context context, String msg) {
        this(context, R.style.ar_dialog, msg, false);
    }

    public QCSNewDialogLoading(Context context, String msg, boolean cancelable) {
        this(context, R.style.ar_dialog, msg, cancelable);
    }

    public QCSNewDialogLoading(Context context, int styleId, String msg, boolean cancelable) {
        super(context, styleId);
        this.running=true;
        this.context=context;
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.dialog_new_loading);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        // All three sets are loaded before registerAnimatorListeners, which adds listeners to
        // them.
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.anim_loading_out);
        baseOutAnimator= (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.anim_loading_base_out);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.anim_loading_in);
        registerAnimatorListeners();
        applyCameraDistance();
        fadeIn(dialogBgTranspar);
    }



    private void fadeIn(View view) {
        // Alpha runs from 0 to 1 over six keyframes in 500 ms, about 100 ms between keyframes.
        ObjectAnimator animator=ObjectAnimator.ofFloat(view,"alpha",0f,0.2f,0.5f,0.7f,0.9f,1f);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.start();
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching clears running, so setting it here lets a re-attached dialog resume from
        // whatever step was left.
        running=true;
        updateFrames();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "onDetachedFromWindow");
        stopAnimations();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Another window taking focus closes the dialog instead of leaving it behind.
        if (!hasFocus) {
            Log.e(TAG, "onWindowFocusChanged");
            dismiss();
        }
    }

    private void applyCameraDistance() {
        // Use big distances to prevent the rotating view to go through the camera
        float scale = 16000 * context.getResources().getDisplayMetrics().density;

        loadingDialogFlOne.setCameraDistance(scale);
        loadingDialogFlTwo.setCameraDistance(scale);
    }

    private void registerAnimatorListeners() {
        outAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only even steps advance here; on odd steps the out set does not run, and this
                // guard also ignores any other end. Step 2 goes to 3, 4 to 5, and 6 wraps back to
                // 1.
                if (running&&step%2==0) {
                    if (step==6){
                        step=1;
                    }else{
                        step++;
                    }

                    updateFrames();
                }
            }
        });
        inAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The in set runs in every step, so the odd-step check makes it advance only steps
                // 1 to 2, 3 to 4 and 5 to 6, leaving even steps to the out listener and moving
                // each step just once.
                if (running&&step%2==1) {
                    step++;
                    updateFrames();
                }
            }
        });
    }

    /**
     * Odd steps run baseOut on frame one and in on frame two; even steps run in on frame one and
     * out on frame two. Each step changes only the image of the frame about to turn in, e.g. step
     * 2 sets frame one to three while frame two keeps two. Targets are set before every start
     * because the same three sets are reused across steps.
     */
    private void updateFrames() {
        if(step==1){
            imLoadingOne.setImageResource(R.drawable.loading_dialog_one);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_two);
            baseOutAnimator.setTarget(loadingDialogFlOne);
            inAnimator.setTarget(loadingDialogFlTwo);
            baseOutAnimator.start();
            inAnimator.start();
        }else if (step==2){
            imLoadingOne.setImageResource(R.drawable.loading_dialog_three);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_two);
            outAnimator.setTarget(loadingDialogFlTwo);
            inAnimator.setTarget(loadingDialogFlOne);
            inAnimator.start();
            outAnimator.start();
        }else if (step==3){
            imLoadingOne.setImageResource(R.drawable.loading_dialog_three);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_four);
            baseOutAnimator.setTarget(loadingDialogFlOne);
            inAnimator.setTarget(loadingDialogFlTwo);
            baseOutAnimator.start();
            inAnimator.start();
        }else if (step==4){
            imLoadingOne.setImageResource(R.drawable.loading_dialog_five);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_four);
            outAnimator.setTarget(loadingDialogFlTwo);
            inAnimator.setTarget(loadingDialogFlOne);
            inAnimator.start();
            outAnimator.start();
        }else if (step==5){
            imLoadingOne.setImageResource(R.drawable.loading_dialog_five);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_six);
            baseOutAnimator.setTarget(loadingDialogFlOne);
            inAnimator.setTarget(loadingDialogFlTwo);
            baseOutAnimator.start();
            inAnimator.start();
        }else if (step==6){
            imLoadingOne.setImageResource(R.drawable.loading_dialog_one);
            imLoadingTwo.setImageResource(R.drawable.loading_dialog_six);
            outAnimator.setTarget(loadingDialogFlTwo);
            inAnimator.setTarget(loadingDialogFlOne);
            inAnimator.start();
            outAnimator.start();
        }
    }

    /**
     * running is cleared before cancel and end so the end callbacks those calls trigger do not
     * start another step.
     */
    private void stopAnimations(){
        dialogBgTranspar.clearAnimation();
        running=false;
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
