/*
 * Contract for a helper that shows a text prompt, with an optional icon and action, in place of
 * content, plus a loading indicator and a network-error prompt with retry.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface IDataPromptable {

    /**
     * Icon positions relative to the prompt text, passed as iconPosition.
     */
    public static final int ICON_NONE = 0;
    public static final int ICON_LEFT = 1;
    public static final int ICON_TOP = 2;
    public static final int ICON_RIGHT = 3;
    public static final int ICON_BOTTOM = 4;

    void showPrompt(String title, Drawable drawable, int iconPosition);

    void showPromptWithAction(String title,Drawable drawable,int iconPosition, String actionTitle, View.OnClickListener l);

    void hidePrompt();

    void showLoading();
    void hideLoading();

    void showNetworkError(View.OnClickListener l);


}
