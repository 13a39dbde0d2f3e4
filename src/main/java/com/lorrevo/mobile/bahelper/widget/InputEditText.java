/*
 * Wraps an AppCompat edit text with three input rules, all driven by one TextWatcher. An insertion
 * of two or more characters that contains a character outside the allowed ranges (emoji among
 * them) is undone by restoring the text saved just before the change. Text longer than
 * currentMaxCount is cut back to that limit, with the cursor kept in range. A clear icon shows on
 * the right whenever the field is not empty, and a tap released over the right edge empties the
 * field. beforeTextChanged and onTextChanged share lastText and the isRestoring flag, so a
 * snapshot is taken before each user edit but not during the restore itself.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

/**
 * 过滤掉Emoji 固定字数 自带清除button
 */

public class InputEditText extends AppCompatEditText {

    /**
     * Fallback limit when the layout supplies no value for the InputEditText attribute.
     */
    public static final int DEFAULT_MAX_COUNT = 300;
    public static final int SHORT_MAX_COUNT = 30;
    public static final int LONG_MAX_COUNT = 200;
    private int currentMaxCount = DEFAULT_MAX_COUNT;
    /**
     * Set while the watcher restores lastText, so the nested callbacks fired by that setText
     * neither overwrite the snapshot nor re-run the check; the nested onTextChanged clears it
     * again.
     */
    private boolean isRestoring;
    private String lastText;
    private int cursorPosition;
    private Drawable clearDrawable = null;

    public InputEditText(Context context) {
        super(context);
        init(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public int getCurrentMaxCount() {
        return currentMaxCount;
    }

    /**
     * Takes effect on the next text change; text already longer than the new limit is not cut
     * until then.
     */
    public void setCurrentMaxCount(int currentMaxCount) {
        this.currentMaxCount = currentMaxCount;
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the InputEditText styleable; when it is not set,
        // DEFAULT_MAX_COUNT is used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputEditText);
        currentMaxCount = a.getInteger(0, DEFAULT_MAX_COUNT);
        a.recycle();
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isRestoring) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // Keeps subSequence in range when the start of the change, plus the
                        // inserted count, runs past the new text.
                        if (start + count > s.length()) {
                            return;
                        }
                        // Only the freshly inserted span is checked: pasting two letters and one
                        // surrogate-pair emoji at index 3 gives count 4 and checks s[3,7).
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // The flag is raised before setText so that the callbacks this setText
                            // fires skip the snapshot and the check.
                            isRestoring = true;
                            ToastUtils.showShortToast(getContext(), "暂不支持表情输入");
                            // Puts back the whole text captured in beforeTextChanged, dropping the
                            // insertion; the cursor then goes to the end, not to where it stood
                            // before the edit.
                            setText(lastText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // Reached from the nested onTextChanged that the restoring setText triggers;
                    // clearing the flag here re-arms the check for the next user edit.
                    isRestoring = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isRestoring) {
                    // Snapshot taken before each user edit; a rejected insertion is rolled back to
                    // this text.
                    cursorPosition = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = getText();
                int len = editable.length();
                // Example: with limit 30, a paste leaves 34 characters and the cursor at 34; the
                // first 30 are kept, wherever the insertion was, and the cursor is clamped to 30.
                // The setText below re-enters this method with exactly 30 characters, so it goes
                // no deeper.
                if (len > currentMaxCount ) {
                    ToastUtils.showShortToast(getContext(), "最大仅能输入" + currentMaxCount + "个字符");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, currentMaxCount);
                    setText(newStr);
                    editable = getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                // Runs after every change, including the clear tap's setText(""), so the icon
                // follows whether the field is empty.
                updateClearDrawable();
            }
        });
        clearDrawable = context.getResources().getDrawable(R.drawable.text_delete);
        updateClearDrawable();
    }

    /**
     * 检测是否有emoji表情
     *
     * @return true为包含
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char outside the allowed ranges; an empty string gives false.
        // Characters beyond the basic plane arrive as surrogate pairs, whose halves fall between
        // 0xD800 and 0xDFFF and are flagged.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Judged one UTF-16 unit at a time: NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD pass,
     * while other control characters, surrogate halves, 0xFFFE and 0xFFFF are rejected.
     */
    private static boolean isValidChar(char codePoint) {
        //允许输入的字符范围
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * Keeps whatever left drawable is already set and replaces the top, right and bottom ones, so
     * any other top or bottom icon is dropped.
     */
    private void updateClearDrawable() {
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, clearDrawable, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Raw coordinates are compared with the global visible rect rather than with the
                // view-local getX and getY.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                //右侧清除按钮的点击区域
                rect.left = rect.right - 56;
                if (rect.contains(x, y)) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
