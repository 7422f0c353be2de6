package com.garrero.compass.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Bitmap helpers.
 */
public class ImageHelper {

	/**
	 * Returns a copy of the bitmap with everything outside the largest centred circle made
	 * transparent.
	 */
	public static Bitmap maskOutRound(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first so that SRC_IN then keeps bitmap pixels only inside it. A
		// 200x100 bitmap gets radius 50, centred at (100, 50).
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Anti-aliasing on the paint softens the circle's edge.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
