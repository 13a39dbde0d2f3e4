/*
 * Builds a screen-wide share-card bitmap on a white canvas. At the top is a cropped head image;
 * below it a centred slogan and intro with decorative icons on either side; at the bottom a grey
 * footer with the user's circular avatar, nickname and optional coupon text. When the card asks
 * for it, a QR code straddles the footer's top edge. Sizes come from DeviceProfile scaling, and
 * text is capped at 60% of the screen width and ellipsized. cropToCircle masks the avatar into a
 * circle, and saveBitmapToFile writes a bitmap as JPEG to external storage, returning its path or
 * null.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.home.PersonalCardBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePictureCompositor {


    /**
     * Computed once, when the class loads, from the screen width: a 1080 px screen gives 648 px.
     * It both caps measured widths and serves as the ellipsize limit.
     */
    private static final float MAX_TEXT_WIDTH = DisplayUtil.getScreenWidth() * 0.6f;

    private SharePictureCompositor() {

    }

    /**
     * Draws straight into one ARGB_8888 bitmap in layout order, so later drawing covers earlier
     * drawing. The canvas height is fixed at scaleHeight(1209) and is not adjusted to fit the
     * content.
     */
    public static Bitmap composeShareImage(Bitmap headImage, Bitmap userAvatar, String userNickName,
                                           PersonalCardBean cardBean, Resources resources) {


        final int footViewHeight = DeviceProfile.scaleHeight(150);
        final int shareImageViewWidth = DisplayUtil.getScreenWidth();
        final int shareImageViewHeight = DeviceProfile.scaleHeight(1209);
        int padding = DeviceProfile.scaleWidth(30);

        Bitmap shareImageBitmap = Bitmap.createBitmap(shareImageViewWidth, shareImageViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareImageBitmap);
        canvas.drawColor(Color.WHITE);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        int gap = DeviceProfile.scaleHeight(10);
        Rect targetRect = new Rect();
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtil.spToPxSystem(15));
        // Line height from the font metrics at 15 sp. It is reused for vertical spacing until the
        // footer switches to 10 sp and recomputes it.
        int textHeight = (int) textPaint.descent() - (int) textPaint.ascent();

        textPaint.setColor(Color.parseColor("#4A4A4A"));
        textPaint.setFakeBoldText(true);

        int bitmapSideSize = DeviceProfile.scaleHeight(750);
        // The crop is sized from bitmapSideSize and the card width less 60 scaled units, which
        // matches the 30-unit padding on each side.
        Bitmap cropped = BitmapUtils.centerCropBitmap(headImage, bitmapSideSize, shareImageViewWidth - DeviceProfile.scaleWidth(60));
        canvas.drawBitmap(cropped, padding, padding, bitmapPaint);

        // drawText places text by its baseline, so the baseline sits one full line below the two
        // paddings that follow the image.
        int y = padding + bitmapSideSize + padding + padding + textHeight;  //标语的Y坐标

        float topTextWidth = Math.min(MAX_TEXT_WIDTH, textPaint.measureText(cardBean.slogan));
        // Centres the capped width: a 1080 px screen and a 400 px slogan give (1080 - 400) / 2 =
        // 340.
        int x = ((int) shareImageViewWidth - (int) topTextWidth) / 2;

        CharSequence text = TextUtils.ellipsize(cardBean.slogan, textPaint, MAX_TEXT_WIDTH, TextUtils.TruncateAt.END);
        canvas.drawText(text.toString(), x, y, textPaint);

        float subTextWidth = Math.min(MAX_TEXT_WIDTH, textPaint.measureText(cardBean.intro));
        int subX = ((int) shareImageViewWidth - (int) subTextWidth) / 2;

        text = TextUtils.ellipsize(cardBean.intro, textPaint, MAX_TEXT_WIDTH, TextUtils.TruncateAt.END);
        // The intro sits one line plus the gap below the slogan, centred on its own width.
        canvas.drawText(text.toString(), subX, y + textHeight + gap, textPaint);

        Drawable d = resources.getDrawable(R.drawable.personal_card_indroduction_left_icon);
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        // The left icon sits one padding to the left of whichever line starts further left. Its
        // top is the slogan baseline y, so it hangs below that baseline.
        int l = Math.min(x, subX) - w - padding;
        d.setBounds(l, y, l + w, y + h);
        d.draw(canvas);

        d = resources.getDrawable(R.drawable.personal_card_introduction_right_icon);
        w = d.getIntrinsicWidth();
        h = d.getIntrinsicHeight();
        // Right end of the wider line is (textWidth + screenWidth) / 2: (400 + 1080) / 2 = 740.
        // The right icon starts one padding beyond that.
        int leftTopMaxX = Math.max(((int) topTextWidth + shareImageViewWidth) / 2, ((int) subTextWidth + shareImageViewWidth) / 2);
        l = leftTopMaxX + padding;
        d.setBounds(l, y, l + w, y + h);
        d.draw(canvas);


        //绘制底部
        targetRect.set(0, shareImageViewHeight - footViewHeight, shareImageViewWidth, shareImageViewHeight);
        bitmapPaint.setColor(Color.parseColor("#F4F4F4"));
        canvas.drawRect(targetRect, bitmapPaint);

        int userAvatarSize = DeviceProfile.scaleWidth(90);
        //绘制用户头像
        userAvatar = cropToCircle(userAvatar);
        saveBitmapToFile(userAvatar);
        int left = padding;
        // Centres the avatar vertically in the footer: the footer midline minus half the avatar
        // size.
        int top = shareImageViewHeight - footViewHeight / 2 - userAvatarSize / 2;
        int right = padding + userAvatarSize;
        targetRect.set(left, top, right, top + userAvatarSize);
        canvas.drawBitmap(userAvatar, null, targetRect, bitmapPaint);

        textPaint.setTextSize(DisplayUtil.spToPxSystem(15));
        int textX = right + padding;
        int textY = shareImageViewHeight - footViewHeight / 2;
        // Without coupon text, the nickname drops by half a line so that its single line centres
        // on the footer midline. With coupon text it stays higher and leaves room for the second
        // line.
        if (TextUtils.isEmpty(cardBean.couponIntro)) {
            textY += textHeight / 2;
        }
        canvas.drawText(userNickName, textX, textY, textPaint);


        textPaint.setTextSize(DisplayUtil.spToPxSystem(10));
        // Recomputed at 10 sp so the coupon line below the nickname is spaced using the smaller
        // font.
        textHeight = (int) textPaint.descent() - (int) textPaint.ascent();
        textY += textHeight + gap;

        if (!TextUtils.isEmpty(cardBean.couponIntro)) {
            textPaint.setColor(Color.parseColor("#919090"));
            textPaint.setFakeBoldText(false);
            canvas.drawText(cardBean.couponIntro, textX, textY, textPaint);
        }

        // The QR rect is centred on the footer's top edge: its top is half its width above that
        // edge, so a 110 px code starts 55 px above the footer.
        if (cardBean.isShowQRCode()) {
            int qrcodeViewWidth = DeviceProfile.scaleWidth(110);
            Bitmap qrcodeBitmap = QRCodeUtil.createQRCode(cardBean.couponShareUrl,
                    qrcodeViewWidth, qrcodeViewWidth);
            int qrcodeWidth = qrcodeBitmap.getWidth();

            left = shareImageViewWidth - padding - qrcodeWidth;
            top = shareImageViewHeight - footViewHeight - qrcodeWidth / 2;
            right = shareImageViewWidth - padding;
            int bottom = top + qrcodeWidth;
            targetRect.set(left, top, right, bottom);
            canvas.drawBitmap(qrcodeBitmap, null, targetRect, bitmapPaint);
            // The foreground drawable is stretched to the same rect and painted over the code.
            canvas.drawBitmap(BitmapFactory.decodeResource(resources, R.drawable.share_qrcode_fg), null, targetRect, bitmapPaint);

            if (!TextUtils.isEmpty(cardBean.qrcodeIntro)) {
                textPaint.setTextSize(DisplayUtil.spToPxSystem(10));
                textHeight = (int) textPaint.descent() - (int) textPaint.ascent();
                textPaint.setColor(Color.parseColor("#919090"));
                textPaint.setFakeBoldText(false);
                canvas.drawText(cardBean.qrcodeIntro, left, bottom + textHeight + gap, textPaint);
            }
        }
        return shareImageBitmap;

    }

    /**
     * Keeps the largest square (the top one for a tall image, the horizontally centred one for a
     * wide image) and masks it to a circle. For 300x200, src spans x 50..250 and the output is
     * 200x200 with radius 100.
     */
    private static Bitmap cropToCircle(Bitmap headImage) {
        Rect src, dst;
        int width = headImage.getWidth();
        int height = headImage.getHeight();

        int left, top, right, bottom;
        float cr;
        if (width <= height) {
            // Integer division, so an odd side of 201 gives a radius of 100.
            cr = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            src = new Rect(left, top, right, bottom);
            dst = new Rect(left, top, right, bottom);
        } else {

            cr = height / 2;

            top = 0;
            bottom = height;
            left = (width - height) / 2;
            right = width - left;
            width = height;
            src = new Rect(left, top, right, bottom);
            dst = new Rect(0, 0, width, height);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The opaque circle acts as a mask: SRC_IN then keeps image pixels only where the circle
        // was drawn, and the cleared corners stay transparent.
        canvas.drawRoundRect(rectF, cr, cr, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(headImage, src, dst, paint);
        return output;
    }

    /**
     * Saves as JPEG under a "lorrevo" folder in external storage, named by the current time in
     * milliseconds. Two saves in the same millisecond share a name.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {

        String storagePath = "lorrevo";
        File filePic;

        File dir = new File(Environment.getExternalStorageDirectory(), storagePath);

        // mkdir creates only the last folder, so the external storage root must already exist.
        if (!dir.exists()) {
            dir.mkdir();
        }

        String name = System.currentTimeMillis() + ".jpg";
        filePic = new File(dir, name);

        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePic.getAbsolutePath();
    }
}
