/*
 * Edit text that refuses emoji input and caps its length. A single TextWatcher does both.
 * beforeTextChanged snapshots the text. onTextChanged checks the inserted characters and restores
 * the snapshot if any falls outside the accepted character ranges. afterTextChanged cuts the text
 * back to maxCount. The restoringText flag marks the watcher calls caused by its own setText, so
 * they are not checked again.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

public class ExpressionEditText extends AppCompatEditText {

    public static final int DEFAULT_MAX_COUNT = 300;
    public static final int MEDIUM_MAX_COUNT = 200;
    public static final int SMALL_MAX_COUNT = 30;

    private int maxCount = DEFAULT_MAX_COUNT;
    /**
     * Set just before the watcher restores the snapshot, and cleared by the onTextChanged call
     * that the restore itself triggers.
     */
    private boolean restoringText;
    private String lastText;
    private int selectionPosition;
    private Drawable deleteIcon = null;

    public int getCurrentMaxCount() {
        return maxCount;
    }

    /**
     * The new limit applies from the next edit; text already longer than it stays as is until
     * then.
     */
    public void setCurrentMaxCount(int currentMaxCount) {
        this.maxCount = currentMaxCount;
    }

    public ExpressionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ExpressionEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public ExpressionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputEditText);
        // Attribute index 0 of the InputEditText styleable gives the limit, falling back to 300
        // when it is absent or attrs is null.
        maxCount = typedArray.getInteger(0, DEFAULT_MAX_COUNT);
        typedArray.recycle();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Snapshots the text and edit start before each edit so an emoji insert can be undone.
                // The snapshot is skipped during a restore, so the restore does not overwrite it.
                if (!restoringText) {
                    selectionPosition = i;
                    lastText = charSequence.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int postions) {
                if (!restoringText) {
                    // postions is the number of inserted characters. The check reads them starting
                    // at the edit start saved before the edit.
                    if (postions >= 2) { //表情符号的字符长度最小为2
                        // Guards the subSequence below against a range that no longer fits the
                        // current text.
                        if (selectionPosition + postions > charSequence.length()) {
                            restoringText = false;
                            return;
                        }
                        CharSequence emojiSequence = charSequence.subSequence(selectionPosition, selectionPosition + postions);
                        if (containsEmoji(emojiSequence.toString())) {
                            restoringText = true;
                            ToastUtils.showShortToast(getContext(), "暂不支持表情输入");
                            // setText re-enters this watcher with restoringText already true, so
                            // the nested onTextChanged only resets the flag and does not check the
                            // restored text again.
                            setText(lastText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // The cursor goes to the end of the restored text, not back to the
                                // edit position.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    restoringText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Editable text = getText();
                int len = text.length();
                if (len > maxCount) {
                    ToastUtils.showShortToast(getContext(), "最大仅能输入" + maxCount + "个字符");

                    int selEndIndex = Selection.getSelectionEnd(text);
                    String str = text.toString();

                    // With maxCount 30, pasting until the text is 35 chars with the cursor at 35
                    // keeps the first 30 chars and clamps the cursor to 30. The setText call
                    // re-runs this watcher, which stops because the length is now within the
                    // limit.
                    String newStr = str.substring(0, maxCount);
                    setText(newStr);
                    text = getText();

                    int newLen = text.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = text.length();
                    }
                    Selection.setSelection(text, selEndIndex);
                }
            }
        });

        deleteIcon = context.getResources().getDrawable(R.drawable.text_delete);
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char hs = source.charAt(i);
            // A character outside the basic plane is stored as two surrogate chars in
            // 0xD800–0xDFFF. That range lies outside every accepted range, so such a character
            // makes this return true. Control chars other than 0x0, tab, newline and carriage
            // return also make it return true.
            if (!isValidChar(hs)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    private static boolean isValidChar(char value) {
        return (value == 0x0) || (value == 0x9) || (value == 0xA) || (value == 0xD) ||
                ((value >= 0x20) && (value <= 0xD7FF)) ||
                ((value >= 0xE000) && (value <= 0xFFFD)) ||
                ((value >= 0x10000) && (value <= 0x10FFFF));
    }
}
