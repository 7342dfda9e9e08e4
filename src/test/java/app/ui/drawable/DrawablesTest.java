/*
 * Robolectric tests, using native graphics so the pixels are real, of two drawables.
 * LoadingDrawable should turn in 30-degree steps only while running and redraw through its
 * callback. The arrow and loading drawables should paint only inside their bounds. The draw helper
 * renders into a 100x100 bitmap with bounds set to the left half, so the right half must stay
 * empty.
 */
package app.ui.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.ui.drawable.arrow.ArrowDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawablesTest {
    @Test
    public void loadingDrawableTurnsInThirtyDegreeStepsWhileRunning() {
        LoadingDrawable drawable = new LoadingDrawable();
        // An array, so the anonymous callback can increase the count.
        final int[] invalidations = {0};
        // the drawable holds its callback weakly; this reference keeps it for the whole test
        Drawable.Callback callback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidations[0]++;
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        drawable.setCallback(callback);
        drawable.start();
        assertTrue(drawable.isRunning());
        // 1567 ms of the 30..3600 run over 10 s gives 589, drawn at 570 degrees (whole 30-degree steps)
        drawable.animator.setCurrentPlayTime(1567);
        assertEquals(570, drawable.rotation);
        assertTrue(invalidations[0] > 0);
        // The callback is still registered, so the weakly held reference has lasted.
        assertSame(callback, drawable.getCallback());
        drawable.stop();
        assertFalse(drawable.isRunning());
        drawable.animator.setCurrentPlayTime(3000);
        assertEquals("a stopped drawable no longer turns", 570, drawable.rotation);
        drawable.start();
        // At 3000 ms the value is 30 + 0.3 × 3570 = 1101, which drops to the whole step 1080.
        drawable.animator.setCurrentPlayTime(3000);
        assertEquals("a restart turns again", 1080, drawable.rotation);
        drawable.stop();
    }

    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The bounds cover x 0 to 49 of a 100-pixel-wide bitmap, so any pixel at x 50 or more must
        // stay transparent.
        drawable.setBounds(0, 0, 50, 100);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawablesPaintInsideTheirBoundsOnly() {
        ArrowDrawable arrow = new ArrowDrawable();
        arrow.setPaintColor(Color.RED);
        Bitmap bitmap = draw(arrow);
        // (25, 50) and (25, 97) lie on the centre column of the bounds and are painted, while (2,
        // 5) is a corner inside the bounds that the arrow leaves empty.
        assertEquals(Color.RED, bitmap.getPixel(25, 50));
        assertEquals(Color.RED, bitmap.getPixel(25, 97));
        assertEquals(0, bitmap.getPixel(2, 5));
        assertEquals(0, bitmap.getPixel(75, 50));

        Bitmap loading = draw(new LoadingDrawable());
        // the twelfth bar, drawn last where the turn starts, is fully opaque; the eleventh, a
        // slot before it, one step lighter
        assertEquals(255, Color.alpha(loading.getPixel(46, 50)));
        assertEquals(238, Color.alpha(loading.getPixel(41, 41)));
        assertEquals(0, loading.getPixel(75, 50));
    }
}
