/*
 * Draws a spinner of twelve rounded bars around the centre, turned in 30-degree steps by a
 * ValueAnimator. start registers this object as the update listener and starts the animator. Each
 * update snaps the animated value to a multiple of 30, stores it in rotation and invalidates. draw
 * rebuilds the single-bar path only when the bounds size changes, then stamps it twelve times at
 * rising alpha. stop removes the listeners and cancels, so the next start must add the listener
 * again.
 */
package app.ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

/**
 *	加载中动画  旋转的十二个短条
 */
public class LoadingDrawable extends PaintedDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener{


	protected int lastWidth = 0;
	protected int lastHeight = 0;
	protected int rotation = 0;

	protected Path path = new Path();
	protected ValueAnimator animator;


	public LoadingDrawable() {
		super();
		// Counts from 30 to 3600 over ten seconds with a null (linear) interpolator. That is ten
		// full turns per cycle, about one per second, and the cycle restarts forever.
		animator = ValueAnimator.ofInt(30, 360 * 10);
		animator.setDuration(10 * 1000);
		animator.setInterpolator(null);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
	}

	@Override
	public void draw(Canvas canvas) {

		Rect rect = getBounds();
		final int w = rect.width();
		final int h = rect.height();
		// The bar radius scales with the width and is at least 1 pixel; for example, w = 220 gives
		// r = 10.
		final float r = Math.max(1, (float)w/ 22);

		// The path depends only on size, so it is cached. With r = 10 the bar is a rectangle from
		// x = w-50 to w-10 on the horizontal centreline, capped at both ends by circles of radius
		// 10.
		if(lastWidth != w || lastHeight != h){
			path.reset();
			path.addCircle(w-r, h/2f, r, Path.Direction.CW);
			path.addRect(w - r*5, h/2f - r, w-r, h/2f + r, Path.Direction.CW);
			path.addCircle(w - r*5, h/2f, r, Path.Direction.CW);
			lastWidth = w;
			lastHeight = h;
		}

		canvas.save();
		canvas.rotate(rotation, w/2f, h /2f);
		for(int i = 0; i < 12; i++){
			// Alpha runs 68 to 255 in steps of 17, so the twelfth bar is fully opaque and earlier
			// bars fade behind it.
			paint.setAlpha(((i + 4)) * 17);
			// The rotation accumulates inside save/restore, so bar i sits at rotation + 30*(i+1)
			// degrees. The last, opaque bar lands back on rotation + 360.
			canvas.rotate(30, w/2f, h /2f);
			canvas.drawPath(path, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean isRunning() {
		return animator.isRunning();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int value = (int)animation.getAnimatedValue();
		// Integer division snaps the value to 30-degree steps; for example, 359 gives 330. The
		// spinner therefore ticks bar by bar instead of turning smoothly.
		rotation = value /30 * 30;
		invalidateSelf();
	}

	@Override
	public void start() {
		// The guard stops the listener from being added a second time while the animator is
		// already running.
		if(!animator.isRunning()){
			animator.addUpdateListener(this);
			animator.start();
		}
	}

	@Override
	public void stop() {
		if(animator.isRunning()){
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
	}

}
