/*
 * A Drawable that draws nothing and ignores alpha and color filters, while reporting itself as
 * translucent to whatever composes it.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class WSHeaderDrawable extends Drawable {

    @Override
    public void draw(@NonNull Canvas canvas) {

    }

    @Override
    public void setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT tells the framework the drawable does not cover what is behind it, which
        // matches its empty draw.
        return PixelFormat.TRANSLUCENT;
    }
}
