/*
 * Base class for shape drawables that share one fill Paint, antialiased and opaque grey by
 * default. Subclasses draw with this paint, and the colour, alpha and colour-filter setters all
 * write into it.
 */
package app.ui.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 *	用来绘制Drawable的抽象类
 */
public abstract class PaintedDrawable extends Drawable{


	protected Paint paint;

	protected PaintedDrawable() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(0xFFAAAAAA);
	}


	public void setPaintColor(int value) {
		paint.setColor(value);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because antialiased edges and alpha changes leave pixels partly
		// transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int i) {
		paint.setAlpha(i);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

}
