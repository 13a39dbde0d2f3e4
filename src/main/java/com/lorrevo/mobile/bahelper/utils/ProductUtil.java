/*
 * Renders a fixed-size product share card into a new 624×942 ARGB bitmap. It paints a white
 * rounded background with the product image at the top, then the bold name, the wrapped
 * specification and the price. A dashed divider follows, then a pale footer holding a QR code of
 * barcodeResult next to a hint or expiry text, and finally a border. All positions are absolute
 * pixel coordinates, so the content has to fit the layout they fix.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.R;

public class ProductUtil {
	private final static int CARD_WIDTH = 624;
	private final static int CARD_HEIGHT = 942;
	private final static int TEXT_WIDTH = 560;
	private final static int IMAGE_SIZE = 100;

	public static Bitmap createProductCard(Context context, Bitmap productImage, String productName,
										   String specification, String price,
										   String barcodeResult,String expiredTime1,String expiredTime2) {
		Bitmap bitmap = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(0, 0, CARD_WIDTH, CARD_HEIGHT), 8, 8, paint);

		// The image is drawn at its own size, not scaled, so its dimensions decide how much of the
		// space above the name it fills.
		canvas.drawBitmap(productImage, 32, 14, paint);

		textPaint.setFakeBoldText(true);
		textPaint.setColor(ContextCompat.getColor(context, R.color.text_1));
		textPaint.setTextSize(30);
		// The y value passed to drawText is the text baseline, not its top.
		canvas.drawText(productName, 42, 604, textPaint);

		textPaint.setFakeBoldText(false);
		textPaint.setColor(ContextCompat.getColor(context, R.color.text_2));
		textPaint.setTextSize(26);
		// The specification wraps at 540 px. The canvas is translated so the layout draws from
		// (42, 626), and save/restore undoes the shift for later drawing.
		StaticLayout staticLayout = new StaticLayout(specification, textPaint, 540, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		canvas.save();
		float translateY = 626;
		canvas.translate(42, translateY);
		staticLayout.draw(canvas);
		canvas.restore();

		textPaint.setFakeBoldText(false);
		textPaint.setColor(ContextCompat.getColor(context, R.color.color_product_price));
		textPaint.setTextSize(24);
		String currencySymbol = "¥";
		canvas.drawText(currencySymbol, 42, 740, textPaint);
		int currencySymbolWidth = (int) textPaint.measureText(currencySymbol);
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(36);
		// The price string is in cents: "1999" becomes 19.99 before formatting, and a non-numeric
		// string throws NumberFormatException.
		String amount = DecimalUtil.format(Double.parseDouble(price) / 100);
		// The amount starts 4 px after the measured width of the currency symbol, on the same
		// baseline.
		canvas.drawText(amount, currencySymbolWidth + 42 + 4, 740, textPaint);

		//画虚线
		paint.setFakeBoldText(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(ContextCompat.getColor(context, R.color.divider));
		// The dash pattern draws 12 px and skips 12 px along the divider.
		DashPathEffect dashPathEffect = new DashPathEffect(new float[]{12, 12}, 0);
		paint.setPathEffect(dashPathEffect);
		canvas.drawLine(12, 774, 612, 775, paint);

		Path path = new Path();
		paint.setColor(Color.parseColor("#FBFBFB"));
		paint.setStyle(Paint.Style.FILL);
		// Only the bottom corners are rounded, at radius 6, so the footer meets the divider
		// squarely and follows the border's rounded bottom.
		path.addRoundRect(new RectF(12, 775, 612, 930), roundedCornerRadii(0,
						0, 6, 6),
				Path.Direction.CW);
		canvas.drawPath(path, paint);

		Bitmap qrBitmap = QRCodeUtil.createQRCode(barcodeResult, 400, 400);
		if (qrBitmap != null) {
			// The QR code is built at 400×400 and scaled down into the 100×100 box at (42, 803).
			canvas.drawBitmap(qrBitmap, null, new Rect(42, 803, 142, 903), paint);
		}

		String hintText = "";
		// With both expiry texts empty the card shows the press-to-identify string. Otherwise the
		// non-empty texts are joined with a newline, so only expiredTime2 = "X" gives "X" with no
		// leading newline.
		if(TextUtils.isEmpty(expiredTime1) && TextUtils.isEmpty(expiredTime2)){
			hintText = context.getString(R.string.press_to_identify);
		} else {
			if(!TextUtils.isEmpty(expiredTime1)){
				hintText += expiredTime1;
			}
			if(!TextUtils.isEmpty(expiredTime2)){
				if(!TextUtils.isEmpty(hintText)){
					hintText +="\n";
				}
				hintText+= expiredTime2;
			}
		}
		textPaint.setFakeBoldText(false);
		textPaint.setColor(ContextCompat.getColor(context, R.color.text_2));
		textPaint.setTextSize(24);
		// The hint's wrap width is 624 − 162 − 42 = 420 px, and 1.6 spreads its lines apart.
		StaticLayout hintLayout = new StaticLayout(hintText, textPaint, CARD_WIDTH - 162 - 42, Layout.Alignment.ALIGN_NORMAL, 1.6f, 0, false);
		canvas.save();
		float hintTranslateY = 811;
		canvas.translate(162, hintTranslateY);
		hintLayout.draw(canvas);
		canvas.restore();

		//画边框
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#EBF7F7"));
		// A plain PathEffect replaces the dash effect, so the border is drawn solid.
		paint.setPathEffect(new PathEffect());
		canvas.drawRoundRect(new RectF(12, 12, 612, 930), 6, 6, paint);

		return bitmap;
	}

	/**
	 * 设置圆角半径
	 */
	private static float[] roundedCornerRadii(float topLeft, float topRight, float bottomRight, float
			bottomLeft) {
		// Path.addRoundRect expects x/y radius pairs clockwise from the top-left, so each corner's
		// value is written twice.
		float[] corners = new float[8];
		corners[0] = topLeft;
		corners[1] = topLeft;
		corners[2] = topRight;
		corners[3] = topRight;
		corners[4] = bottomRight;
		corners[5] = bottomRight;
		corners[6] = bottomLeft;
		corners[7] = bottomLeft;
		return corners;
	}
}
