package app.ui.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        final int[] invalidations = {0};
        drawable.setCallback(new Drawable.Callback() {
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
        });
        drawable.start();
        assertTrue(drawable.isRunning());
        // 1567 ms of the 30..3600 run over 10 s gives 589, drawn at 570 degrees (whole 30-degree steps)
        drawable.animator.setCurrentPlayTime(1567);
        assertEquals(570, drawable.rotation);
        assertTrue(invalidations[0] > 0);
        drawable.stop();
        assertFalse(drawable.isRunning());
        drawable.animator.setCurrentPlayTime(3000);
        assertEquals("a stopped drawable no longer turns", 570, drawable.rotation);
        drawable.start();
        drawable.animator.setCurrentPlayTime(3000);
        assertEquals("a restart turns again", 1080, drawable.rotation);
        drawable.stop();
    }

    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 50, 100);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawablesPaintInsideTheirBoundsOnly() {
        ArrowDrawable arrow = new ArrowDrawable();
        arrow.setPaintColor(Color.RED);
        Bitmap bitmap = draw(arrow);
        assertEquals(Color.RED, bitmap.getPixel(25, 50));
        assertEquals(Color.RED, bitmap.getPixel(25, 97));
        assertEquals(0, bitmap.getPixel(2, 5));
        assertEquals(0, bitmap.getPixel(75, 50));

        Bitmap loading = draw(new LoadingDrawable());
        assertTrue(Color.alpha(loading.getPixel(46, 50)) > 0);
        assertEquals(0, loading.getPixel(75, 50));
    }
}
