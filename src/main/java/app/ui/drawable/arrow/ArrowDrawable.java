/*
 * Draws a filled downward arrow: a vertical shaft from the top edge to a 45-degree head whose tip
 * touches the bottom centre. The path is rebuilt only when the bounds size changes.
 */
package app.ui.drawable.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.ui.drawable.PaintedDrawable;

public class ArrowDrawable extends PaintedDrawable{

	private int lastWidth = 0;
	private int lastHeight = 0;

	private Path path = new Path();

	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		int w = rect.width();
		int h = rect.height();
		if(lastWidth != w || lastHeight != h){

			int size = w * 30 / 225;//中间竖条宽度按宽度的 30/225 计算

			path.reset();
			float l = size * 0.70710678118654752440084436210485f;//0.7071 = cos(45°) = sin(45°)
			// Trace for w = h = 225: size = 30, l ≈ 21.2 and b ≈ 42.4, so the inner shaft corner
			// sits at y ≈ 167.6. The inner wing edge from (21.2, 91.3) to (97.5, 167.6) then runs
			// parallel to the outer edge, exactly size away from it.
			float b = size / 0.70710678118654752440084436210485f;
			path.moveTo(w/2f, h);
			path.lineTo(0, h/2f);
			path.lineTo(l, h/2f - l);
			path.lineTo(w/2f-size/2f, h-b-size/2f);
			path.lineTo(w/2f-size/2f, 0);
			path.lineTo(w/2f+size/2f, 0);
			path.lineTo(w/2f+size/2f, h-b-size/2f);
			path.lineTo(w - l, h/2f - l);
			path.lineTo(w, h/2f);
			path.close();

			lastWidth = w;
			lastHeight = h;
		}
		canvas.drawPath(path, paint);
	}

}
