/*
 * Swaps a content view out of its parent for an inflated prompt layout, and swaps it back later.
 * The constructor records the target's parent. showPrompt inflates the prompt once, fills its text
 * and optional icon, then detaches the target. hidePrompt reverses this and drops the prompt view,
 * so the next show inflates a fresh one. The class also keeps one loading dialog at a time, and
 * holds a static shared IDataPromptable that callers set, read and clear.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.QCSDialogLoading;
import com.lorrevo.mobile.refresh.PtrFrameLayout;

public class DefaultDataPrompt implements IDataPromptable {

    private ViewGroup parentView;
    private View targetView;
    private View promptView;

    private static IDataPromptable instance;

    private QCSDialogLoading loadingDialog;

    /**
     * The parent is captured now because showPrompt removes the target, and its parent can no
     * longer be read from it after that.
     */
    public DefaultDataPrompt(View target){
        this.targetView = target;
        if (targetView != null) {
            parentView = (ViewGroup) targetView.getParent();
            if (parentView == null) {
                throw new IllegalStateException(target.getClass().getSimpleName() + " doesn't have a parent view");
            }
        }
    }

    public static void setInstance(IDataPromptable instance){
        DefaultDataPrompt.instance = instance;
    }

    public static void clearInstance(){
        if (instance != null){//若存在则清空
            instance = null;
        }
    }

    @Override
    public void showPrompt(  String title,Drawable drawable,int iconPosition) {

        // A prompt that is already showing is reused, so repeated calls only refresh its text,
        // icon and action.
        if (promptView == null){
            Context context = parentView.getContext();
            // Inside a PtrFrameLayout the prompt fills the layout and is registered as its content
            // view, so the refresh layout treats the prompt as its content.
            if (parentView instanceof PtrFrameLayout){
                promptView = LayoutInflater.from(context).inflate(R.layout.layout_data_prompt_default,parentView,false);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parentView.addView(promptView,params);
                ((PtrFrameLayout) parentView).setContentView(promptView);
            }else {
                promptView = LayoutInflater.from(context).inflate(R.layout.layout_data_prompt_default, parentView, false);
                parentView.addView(promptView);
            }
        }
        TextView textView =  ((TextView)promptView.findViewById(R.id.prompt_default_content));
        textView.setText(title);
        // A null drawable or an unmatched position such as ICON_NONE leaves the icons already on
        // the text view unchanged.
        if (drawable != null){
            switch (iconPosition){
                case ICON_TOP:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                    break;
                case ICON_LEFT:
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                    break;
                case ICON_BOTTOM:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);

                    break;
                case ICON_RIGHT:
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

                    break;
            }

        }

        // The action button is hidden on every plain prompt; showPromptWithAction shows it again
        // afterwards.
        promptView.findViewById(R.id.prompt_default_action).setVisibility(View.GONE);
        parentView.removeView(targetView);
    }

    @Override
    public void showPromptWithAction( String title,Drawable drawable,int iconPosition, String actionTitle, View.OnClickListener l) {
        // showPrompt runs first so that promptView exists before the action button is looked up.
        showPrompt(title,drawable,iconPosition);
        TextView actionView = (TextView) promptView.findViewById(R.id.prompt_default_action);
        actionView.setText(actionTitle);
        actionView.setOnClickListener(l);
        actionView.setVisibility(View.VISIBLE);

    }

    @Override
    public void hidePrompt() {
        // This only does anything while a prompt is shown. The target is added back, and again
        // made the refresh layout's content, because showPrompt detached it.
        if (promptView != null) {
            parentView.removeView(promptView);
            parentView.addView(targetView);
            if (parentView instanceof PtrFrameLayout) {
                 ((PtrFrameLayout) parentView).setContentView(targetView);
            }
            parentView.requestFocus();
            promptView = null;
        }
    }

    @Override
    public void showLoading() {
           // Any earlier dialog is dismissed first so that only one dialog is ever tracked.
           if (loadingDialog != null) {
            loadingDialog.dismiss();

        }

        loadingDialog = new QCSDialogLoading(targetView.getContext());
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();

          loadingDialog.getWindow().setAttributes(lp);
        loadingDialog.show();

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showNetworkError(View.OnClickListener l) {

         // Builds the prompt from resources: the network error icon above the message, plus a
         // retry action that calls l.
         Context context = targetView.getContext();
         showPromptWithAction( context.getString(R.string.loading_manager_net_work_tv),context.getResources().getDrawable(R.drawable.network_error_icon),ICON_TOP,context.getString(R.string.loading_manager_net_work_again),l);

    }

    /**
     * Returns null until setInstance is called, and again after clearInstance.
     */
    public static IDataPromptable getInstance(){
        return instance;
    }
}
