/*
 * Draws a TextView's text itself, character by character, choosing one of three layouts on each
 * draw. When the text contains a CJK unified ideograph, the width of the first one sets a cell
 * size. Justified mode centers every character in a fixed cell, and wrapped mode packs characters
 * with letter spacing and breaks lines on its own. Text without such a character follows the line
 * breaks of the TextView's layout and stretches spaces to fill the width. onDraw recomputes line
 * height, content width and the cell width before dispatching, and every draw path shares those
 * fields and the baseline.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.lorrevo.mobile.bahelper.R;

/**
 * Mixed text view, which can auto newline for both English words and CJK characters.
 */
public class MixedTextView extends AppCompatTextView {

    /**
     * Together with lineHeight and contentWidth, this is refreshed at the start of every onDraw,
     * so these values are only meaningful during a draw.
     */
    private Layout layout;
    private int lineHeight;
    private int contentWidth;

    // desired char width for cjk character
    private float firstCjkWidth;

    private TextPaint paint;

    // base line of text
    private float baseline;

    // space around letters
    private float letterSpacing;
    // half spaceing
    private float spacingOffset;
    // matches textView lineSpacingExtra in api lower than 16
    private int fallbackLineSpacing;

    private boolean justify;

    public MixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attribute defaults are 0 px letter spacing, 1 px fallback line spacing and justify on.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MixedTextView);
        letterSpacing = ta.getDimensionPixelSize(R.styleable.MixedTextView_mtv_a_letterSpacing, 0);
        fallbackLineSpacing = ta.getDimensionPixelSize(R.styleable.MixedTextView_mtv_b_lineSpacing, 1);
        justify = ta.getBoolean(R.styleable.MixedTextView_mtv_c_justify, true);
        ta.recycle();

        spacingOffset = letterSpacing / 2;

        // filter out last '\n'
        String str = getText().toString();
        // Only one trailing newline is removed, and only from the text present when the view is
        // constructed; text set later is drawn as given.
        if (str.length() > 0 && str.charAt(str.length() - 1) == '\n') {
            this.setText(str.substring(0, str.length() - 1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();

        layout = getLayout();

        // The layout is null until the view has been laid out, and nothing is drawn then.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The font box is rounded up before the line spacing is added; for example, a 37.3 px
            // span plus 4 px extra gives 42.
            lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + getLineSpacingExtra());
        } else {
            lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + fallbackLineSpacing);
        }
        // The layout's multiplier and add are applied to that sum and the result is truncated to
        // an int.
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // Returns -1 when there is no CJK ideograph, which selects drawLines.
        firstCjkWidth = findCjkWidth(text);

        if(firstCjkWidth > 0) {
            // Use self defined justify implementation.
            if (justify) {
                drawJustified(canvas, text);
            }else {
                drawWrapped(canvas, text);
            }
        }else{
            // Pure language do not have to calculate cjk width.
            drawLines(canvas, text);
        }
    }

    /**
     * Draw wrapped text which may end with empty space.
     */
    private void drawWrapped(Canvas canvas, String str) {
        // The first baseline is one text size below the top padding.
        baseline = getTextSize() + getPaddingTop();
        float offsetX = getPaddingLeft();

        for(int i = 0; i < str.length(); i ++){
            String currentChar = String.valueOf(str.charAt(i));
            // Spaces are neither drawn nor given width, so words join without a gap in this mode.
            if(currentChar.equals(" ")){
                continue;
            }
            float desiredWidth = StaticLayout.getDesiredWidth(currentChar, getPaint());

            // draw character
            canvas.drawText(currentChar, offsetX, baseline, getPaint());

            // calculate char offset X
            offsetX += letterSpacing + desiredWidth;

            // auto newline check
            if ((offsetX + desiredWidth - letterSpacing > contentWidth + getPaddingLeft()) || currentChar.equals("\n")) {
                // A line breaks when another character of this same width would cross the right
                // edge even without its trailing spacing. It also breaks after a newline character
                // has been drawn.
                baseline += lineHeight;
                offsetX = getPaddingLeft();
            }else if(offsetX + desiredWidth > contentWidth + getPaddingLeft() &&
                    offsetX - letterSpacing + desiredWidth <= contentWidth + getPaddingLeft()){
                // This case means the next character fits only without the letter spacing. With
                // content width 300, width 20 and spacing 4, offset 284 gives 284 + 20 - 4 = 300,
                // so no break, but 304 > 300, so the offset drops to 280 and the next character
                // ends exactly at 300.
                offsetX -= letterSpacing;
            }
        }
    }

    /**
     * Draw justified text.
     */
    private void drawJustified(Canvas canvas, String str) {
        baseline = getTextSize() + getPaddingTop();
        float offsetX = getPaddingLeft();

        for(int i = 0; i < str.length(); i ++){
            String currentChar = String.valueOf(str.charAt(i));
            if(currentChar.equals(" ")){
                continue;
            }
            float desiredWidth = StaticLayout.getDesiredWidth(currentChar, getPaint());
            // The character is centered in a cell of firstCjkWidth + letterSpacing. With a 40 px
            // CJK width, a 20 px 'a' and 4 px spacing, the offset is (40 - 20) / 2 + 2 = 12, so
            // 'a' is drawn 12 px in and the pen moves 20 + 24 = 44 px, the same as for any CJK
            // character.
            float offset = getCharOffset(str.charAt(i));

            canvas.drawText(currentChar, offsetX + offset, baseline, getPaint());

            // The last character needs no advance or wrap check.
            if(i < str.length() - 1){
                // add the offset twice because both sides of the
                // character have the offset.
                offsetX += desiredWidth + offset * 2;
                // This value is the right edge of the next character's cell, not a width; the line
                // breaks when that edge passes the content's right edge, or after a newline.
                float nextDesiredWidth = StaticLayout.getDesiredWidth(
                        String.valueOf(str.charAt(i + 1)), getPaint()) + offsetX
                        + getCharOffset(str.charAt(i + 1)) * 2;
                if((nextDesiredWidth > (contentWidth + getPaddingLeft())) || currentChar.equals("\n")){
                    baseline += lineHeight;
                    offsetX = getPaddingLeft();
                }
            }
        }
    }

    /**
     * Draw using layout line.
     */
    private void drawLines(Canvas canvas, String str) {
        baseline = getTextSize() + getPaddingTop();
        float offsetX = getPaddingLeft();
        int count = layout.getLineCount();

        if (count > 1) {
            for (int i = 0; i < count; i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float lineWidth = layout.getLineWidth(i);
                String currentChar = str.substring(lineStart, lineEnd);
                // Extra width is spread over one gap fewer than the spaces counted, and with zero
                // or one space the line keeps its natural spacing. For example, content width 300,
                // line width 270 and four spaces give three gaps of 10 px each.
                int gaps = countSpaces(currentChar) - 1;
                float space = gaps > 0 ? (contentWidth - lineWidth) / gaps : 0;
                for (int j = 0, len = currentChar.length(); j < len; j++) {
                    String tempChar = String.valueOf(currentChar.charAt(j));
                    float degreeWidth = StaticLayout.getDesiredWidth(tempChar, getPaint());

                    canvas.drawText(tempChar, offsetX, baseline, getPaint());

                    // The last line is never stretched, and letter spacing is not applied anywhere
                    // in this path.
                    if (i < count - 1 && currentChar.charAt(j) == ' ') {
                        offsetX += degreeWidth + space;
                    } else {
                        offsetX += degreeWidth;
                    }
                }
                baseline += lineHeight;
                offsetX = getPaddingLeft();
            }
        } else {
            // A single line is drawn at its natural character widths with no stretching.
            int lineStart = layout.getLineStart(0);
            int lineEnd = layout.getLineEnd(0);
            String currentChar = str.substring(lineStart, lineEnd);
            for (int j = 0, len = currentChar.length(); j < len; j++) {
                String tempChar = String.valueOf(currentChar.charAt(j));
                float degreeWidth = StaticLayout.getDesiredWidth(tempChar, getPaint());

                canvas.drawText(tempChar, offsetX, baseline, getPaint());

                offsetX += degreeWidth;
            }
        }
    }

    /**
     * Counts only the ASCII space, not tabs or other whitespace.
     */
    private int countSpaces(String str) {
        int amount = 0;
        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (c == ' ') {
                amount++;
            }
        }
        return amount;
    }

    /**
     * Find the width of the first cjk character in the given string.
     *
     * @return the width, or -1 if there is no cjk character
     */
    private float findCjkWidth(String str) {
        for(int i = 0; i < str.length(); i ++){
            String currentChar = String.valueOf(str.charAt(i));
            // Only the CJK Unified Ideographs block counts, so text with only kana, Hangul or CJK
            // punctuation goes to drawLines.
            boolean isCjk = Character.UnicodeBlock.of(str.charAt(i)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
            if(isCjk){
                return StaticLayout.getDesiredWidth(currentChar, getPaint());
            }
        }
        return -1;
    }

    /**
     * Get the half width of char difference between cjk and given char,
     * plus half the letter spacing.
     *
     * @param c a char
     * @return difference over 2 plus the spacing offset
     */
    private float getCharOffset(char c) {
        float desiredWidth = StaticLayout.getDesiredWidth(String.valueOf(c), getPaint());
        // The cell is w + 2 * offset = firstCjkWidth + letterSpacing wide for every character. A
        // character wider than the CJK one gets a smaller or negative offset.
        return (firstCjkWidth - desiredWidth) / 2 + spacingOffset;
    }

}
