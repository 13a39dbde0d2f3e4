/*
 * Static Bitmap helpers: decoding and saving files, centre crops and circles, and the two share
 * images drawn on a Canvas. createCouponCard sizes everything from the background's width.
 * createProductPoster uses fixed pixel sizes on a 750 px sheet: it measures every block (title
 * row, scaled content, wrapped goods text, footer) to get the total height, then allocates the
 * bitmap and draws the blocks top to bottom with a running y. createPosterWithQrCode can then add
 * a logo band under a finished poster. The composed images are new ARGB_8888 bitmaps; the shown
 * code does not recycle the input bitmaps.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.ui.activity.personal.HeadPortraitTailorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: crop, circle, decode, save, and the composed share pictures (coupon card and
 * product poster).
 */
public class BitmapUtils {

    /** Width of the composed product poster in px (the 750 px design). */
    private static final int POSTER_WIDTH = 750;
    /**
     * Margin in px around and between the poster's blocks; it is also the gap above and below the
     * logo in createPosterWithQrCode.
     */
    private static final int POSTER_PADDING = 30;

    private BitmapUtils() {
    }

    /** Opens the crop screen for the image; its result carries the "dataTailorImage" bytes. */
    public static void startHeadPortraitTailor(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, HeadPortraitTailorActivity.class);
        // The crop screen must read the path under this exact "imagePaths" key.
        intent.putExtra("imagePaths", imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Decodes an image file, sampled down to about the screen size. */
    public static Bitmap decodeBitmapFile(String path) {
        // A null or empty path gives null instead of a decode.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Sampling against the screen size stops a large photo from being decoded at full
        // resolution.
        return ImageUtils.decodeSampledBitmap(path, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
    }

    /**
     * Writes the bitmap to the file (PNG when the name ends in ".png", else JPEG); a write error
     * is only printed.
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        // Missing parent folders are created first. Otherwise opening the stream throws
        // FileNotFoundException, the catch below takes it, and nothing is written.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The extension test ignores case, so "A.PNG" is saved as PNG. Any other name becomes
        // JPEG, which has no transparency.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the best JPEG quality; PNG is lossless and ignores the value.
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when compress or flush fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Scales the bitmap to cover width x height and crops the centre to exactly that size. */
    public static Bitmap centerCropBitmap(Bitmap source, int height, int width) {
        // The parameters come height first, then width. The output is created before the null
        // check, so a null source gives a blank transparent bitmap of the requested size.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (source == null) {
            return output;
        }
        // The larger ratio makes the scaled source cover both sides. For example, a 1000x500
        // source into 200x200 gives scale max(0.2, 0.4) = 0.4, a 500x500 source window, left 250
        // and top 0.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float srcWidth = width / scale;
        float srcHeight = height / scale;
        int left = (int) ((source.getWidth() - srcWidth) / 2);
        int top = (int) ((source.getHeight() - srcHeight) / 2);
        // Truncating to int can leave the window a pixel short; drawBitmap stretches it over the
        // full output rect.
        Rect src = new Rect(left, top, left + (int) srcWidth, top + (int) srcHeight);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(source, src, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /** The centred square of the bitmap clipped to a circle (transparent outside). */
    public static Bitmap toCircleBitmap(Bitmap source) {
        // The side is the shorter edge. For example, a 300x200 source gives a 200x200 output cut
        // from x 50.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Order matters: the opaque circle is drawn first, and SRC_IN then keeps source pixels
        // only where the circle is, so the corners stay transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * The mission share card: the background picture with a white footer below it holding the
     * round avatar, the name and the picture text, and (when showQrCode) the QR code with its
     * caption on the right.
     */
    public static Bitmap createCouponCard(Bitmap background, Bitmap avatar, Bitmap qrcode, String name,
                                          String imageContent, String qrcodeContent, boolean showQrCode) {
        // All footer sizes come from the background width. For example, a 1000 px wide background
        // gives padding 40, footer 250, avatar 125 and, with a QR code, qrSize 170; the card is
        // 250 px taller than the background.
        int width = background.getWidth();
        int padding = width / 25;
        int footerHeight = width / 4;
        int height = background.getHeight() + footerHeight;
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        // The canvas is filled white first, so the footer below the background is white.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, 0, 0, paint);

        int footerTop = background.getHeight();
        int avatarSize = footerHeight / 2;
        // Centres the avatar in the footer: (250 - 125) / 2 = 62 px below the footer top in the
        // 1000 px example.
        int avatarTop = footerTop + (footerHeight - avatarSize) / 2;
        if (avatar != null) {
            // A null source rect scales the whole avatar into the square, so a non-square avatar
            // is stretched.
            canvas.drawBitmap(avatar, null, new Rect(padding, avatarTop, padding + avatarSize, avatarTop + avatarSize), paint);
        }

        // A qrSize of 0 means there is no QR column, either because showQrCode is false or because
        // no bitmap was given. The text then runs to the right padding.
        int qrSize = showQrCode && qrcode != null ? footerHeight - 2 * padding : 0;
        int textLeft = padding * 2 + avatarSize;
        // In the 1000 px example with a QR code: 1000 - 205 - 40 - 210 = 545 px of text width.
        int textWidth = width - textLeft - padding - (qrSize > 0 ? qrSize + padding : 0);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(footerHeight / 6f);
        textPaint.setFakeBoldText(true);
        // Places the name so that its descent ends at the footer's middle line; the picture text
        // goes below it.
        float nameBaseline = footerTop + footerHeight / 2f - textPaint.descent();
        if (!TextUtils.isEmpty(name)) {
            // ellipsize cuts to textWidth and adds a trailing ellipsis, so a long name stops
            // before the QR column.
            canvas.drawText(TextUtils.ellipsize(name, textPaint, textWidth, TextUtils.TruncateAt.END).toString(),
                    textLeft, nameBaseline, textPaint);
        }
        if (!TextUtils.isEmpty(imageContent)) {
            textPaint.setFakeBoldText(false);
            textPaint.setColor(Color.parseColor("#919090"));
            textPaint.setTextSize(footerHeight / 8f);
            canvas.drawText(TextUtils.ellipsize(imageContent, textPaint, textWidth, TextUtils.TruncateAt.END).toString(),
                    textLeft, nameBaseline + textPaint.getTextSize() * 1.6f, textPaint);
        }

        if (qrSize > 0) {
            int qrLeft = width - padding - qrSize;
            // The QR code starts half a padding below the footer top, and the caption's baseline
            // is one caption text size below the QR code.
            int qrTop = footerTop + padding / 2;
            canvas.drawBitmap(qrcode, null, new Rect(qrLeft, qrTop, qrLeft + qrSize, qrTop + qrSize), paint);
            if (!TextUtils.isEmpty(qrcodeContent)) {
                textPaint.setFakeBoldText(false);
                textPaint.setColor(Color.parseColor("#919090"));
                textPaint.setTextSize(footerHeight / 10f);
                // The caption may be qrSize + padding wide and is centred on the QR code, so it
                // can overhang each side by up to half a padding and still stay inside the card.
                CharSequence caption = TextUtils.ellipsize(qrcodeContent, textPaint, qrSize + padding, TextUtils.TruncateAt.END);
                float captionWidth = textPaint.measureText(caption.toString());
                canvas.drawText(caption.toString(), qrLeft + (qrSize - captionWidth) / 2,
                        qrTop + qrSize + textPaint.getTextSize(), textPaint);
            }
        }
        return card;
    }

    /**
     * The poster, 750 px wide, top to bottom: title icon and title, the content picture (with the
     * corner icon on its top right), goods title and description, then a footer with the round
     * avatar, name, info text and the QR code with its tip.
     */
    public static Bitmap createProductPoster(Bitmap titleIcon, String title, Bitmap content, Bitmap cornerIcon,
                                             String goodsTitle, String goodsDesc, Bitmap avatar, String name,
                                             String info, Bitmap qrcode, String qrcodeTips) {
        int width = POSTER_WIDTH;
        int padding = POSTER_PADDING;
        // 750 - 2 * 30 = 690 px for the content picture and the goods text.
        int innerWidth = width - 2 * padding;

        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#333333"));
        titlePaint.setTextSize(36);
        titlePaint.setFakeBoldText(true);
        TextPaint goodsTitlePaint = new TextPaint(titlePaint);
        goodsTitlePaint.setTextSize(30);
        TextPaint descPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setColor(Color.parseColor("#666666"));
        descPaint.setTextSize(26);

        int titleHeight = 60;
        // Scales the content to innerWidth, keeping its aspect. For example, a 1080x1440 picture
        // gives 1440 * 690 / 1080 = 920 px. Math.max(1, ...) keeps a zero width from dividing.
        int contentHeight = content == null ? 0 : content.getHeight() * innerWidth / Math.max(1, content.getWidth());
        // The layouts are built before the bitmap because their heights decide the poster height;
        // null text gives an empty layout.
        StaticLayout goodsTitleLayout = textLayout(goodsTitle, goodsTitlePaint, innerWidth);
        StaticLayout goodsDescLayout = textLayout(goodsDesc, descPaint, innerWidth);
        int goodsHeight = goodsTitleLayout.getHeight() + goodsDescLayout.getHeight() + padding / 2;
        int qrSize = 160;
        int footerHeight = qrSize + 60;

        // Adds up the blocks and gaps in the same order that y advances below. With 920 px of
        // content this is 1335 + goodsHeight. A change to any draw step needs the same change
        // here, or the blocks are cut off or leave blank space.
        int height = padding + titleHeight + padding / 2 + contentHeight + padding + goodsHeight + padding + footerHeight + padding;
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        int y = padding;
        int x = padding;
        if (titleIcon != null) {
            int iconHeight = 40;
            // The icon keeps its aspect at 40 px high, and the title starts half a padding after
            // it.
            int iconWidth = titleIcon.getWidth() * iconHeight / Math.max(1, titleIcon.getHeight());
            int iconTop = y + (titleHeight - iconHeight) / 2;
            canvas.drawBitmap(titleIcon, null, new Rect(x, iconTop, x + iconWidth, iconTop + iconHeight), paint);
            x += iconWidth + padding / 2;
        }
        if (!TextUtils.isEmpty(title)) {
            // The title may run from wherever x ended up to the right padding.
            CharSequence text = TextUtils.ellipsize(title, titlePaint, width - padding - x, TextUtils.TruncateAt.END);
            // Centres the text in the 60 px title row. ascent is negative, so subtracting (ascent
            // + descent) / 2 moves the baseline down by half the glyphs' height.
            canvas.drawText(text.toString(), x, y + titleHeight / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2, titlePaint);
        }
        y += titleHeight + padding / 2;

        if (content != null) {
            canvas.drawBitmap(content, null, new Rect(padding, y, padding + innerWidth, y + contentHeight), paint);
            if (cornerIcon != null) {
                // The corner icon is a fifth of the inner width (138 px), keeps its aspect and
                // sits at the content's top-right corner.
                int cornerWidth = innerWidth / 5;
                int cornerHeight = cornerIcon.getHeight() * cornerWidth / Math.max(1, cornerIcon.getWidth());
                int right = padding + innerWidth;
                canvas.drawBitmap(cornerIcon, null, new Rect(right - cornerWidth, y, right, y + cornerHeight), paint);
            }
        }
        // When content is null, contentHeight is 0, so only the padding is added.
        y += contentHeight + padding;

        // StaticLayout draws at the canvas origin, so the canvas is moved to (padding, y) and then
        // down by the title layout's height plus half a padding. save/restore puts the coordinates
        // back for the rest of the drawing.
        canvas.save();
        canvas.translate(padding, y);
        goodsTitleLayout.draw(canvas);
        canvas.translate(0, goodsTitleLayout.getHeight() + padding / 2);
        goodsDescLayout.draw(canvas);
        canvas.restore();
        y += goodsHeight + padding;

        paint.setColor(Color.parseColor("#E5E5E5"));
        // Draws a 1 px grey rule half a padding above the footer.
        canvas.drawRect(padding, y - padding / 2f - 1, width - padding, y - padding / 2f, paint);

        int avatarSize = 90;
        // Centres the avatar in the 220 px footer, 65 px below y.
        int avatarTop = y + (footerHeight - avatarSize) / 2;
        if (avatar != null) {
            canvas.drawBitmap(avatar, null, new Rect(padding, avatarTop, padding + avatarSize, avatarTop + avatarSize), paint);
        }
        int textLeft = padding * 2 + avatarSize;
        // 750 - 150 - 160 - 60 = 380 px of text width, which leaves the QR column free.
        int textWidth = width - textLeft - qrSize - 2 * padding;
        // The goods layouts keep the paints they were built with, so the text sizes are changed
        // only after those layouts have drawn.
        goodsTitlePaint.setTextSize(28);
        if (!TextUtils.isEmpty(name)) {
            canvas.drawText(TextUtils.ellipsize(name, goodsTitlePaint, textWidth, TextUtils.TruncateAt.END).toString(),
                    textLeft, avatarTop + 36, goodsTitlePaint);
        }
        descPaint.setTextSize(22);
        if (!TextUtils.isEmpty(info)) {
            canvas.drawText(TextUtils.ellipsize(info, descPaint, textWidth, TextUtils.TruncateAt.END).toString(),
                    textLeft, avatarTop + 76, descPaint);
        }
        if (qrcode != null) {
            int qrLeft = width - padding - qrSize;
            // The QR code is top-aligned with the footer, and its tip's baseline is 36 px below
            // the code.
            canvas.drawBitmap(qrcode, null, new Rect(qrLeft, y, qrLeft + qrSize, y + qrSize), paint);
            if (!TextUtils.isEmpty(qrcodeTips)) {
                // Like the coupon caption, the tip may be qrSize + padding wide and is centred on
                // the code.
                CharSequence tips = TextUtils.ellipsize(qrcodeTips, descPaint, qrSize + padding, TextUtils.TruncateAt.END);
                float tipsWidth = descPaint.measureText(tips.toString());
                canvas.drawText(tips.toString(), qrLeft + (qrSize - tipsWidth) / 2, y + qrSize + 36, descPaint);
            }
        }
        return poster;
    }

    /** The poster with a white band below it showing the logo centred. */
    public static Bitmap createPosterWithQrCode(Bitmap poster, Bitmap logo) {
        // Without a logo the same poster object comes back, not a copy.
        if (logo == null) {
            return poster;
        }
        int width = poster.getWidth();
        // The logo is at most a third of the width and is never enlarged. For example, a 750 px
        // poster and a 400x100 logo give 250x62 and a 122 px band.
        int logoWidth = Math.min(logo.getWidth(), width / 3);
        int logoHeight = logo.getHeight() * logoWidth / Math.max(1, logo.getWidth());
        int band = logoHeight + 2 * POSTER_PADDING;
        Bitmap result = Bitmap.createBitmap(width, poster.getHeight() + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(poster, 0, 0, paint);
        int left = (width - logoWidth) / 2;
        int top = poster.getHeight() + POSTER_PADDING;
        canvas.drawBitmap(logo, null, new RectF(left, top, left + logoWidth, top + logoHeight), paint);
        return result;
    }

    private static StaticLayout textLayout(String text, TextPaint paint, int width) {
        // Left-aligned lines with a 1.2 spacing multiplier and no extra padding, so the layout
        // height is just its lines.
        return new StaticLayout(text == null ? "" : text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
    }
}
