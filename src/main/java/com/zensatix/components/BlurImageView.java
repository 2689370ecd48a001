/*
 * setBlur draws the current drawable into a bitmap at a quarter of its intrinsic size, blurs it
 * with a horizontal pass and then a vertical box pass, and shows the result. It remembers both the
 * source drawable and the blurred one, so calling setBlur again while the blurred image shows
 * starts from the source and does not blur twice. An image set later through the usual setters
 * fails the identity check and becomes the new source.
 */
package com.zensatix.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose setBlur(radius) blurs the image it shows, with a box blur run on a
 * copy scaled down to a quarter.
 */
public class BlurImageView extends AppCompatImageView {
    private Drawable original;
    /**
     * The drawable created by the last setBlur, kept for the identity check on the next call.
     */
    private Drawable blurred;

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlur(int radius) {
        Drawable drawable = getDrawable();
        // Identity, not equality, decides whether the shown image is this view's own blur result.
        if (drawable != null && drawable == blurred) {
            drawable = original;
        }
        // Drawables without an intrinsic size, which report -1, cannot be sized into a bitmap and
        // are left as they are.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: 800×600 gives 200×150; anything under 4 px is kept at 1.
        int width = Math.max(1, drawable.getIntrinsicWidth() / 4);
        int height = Math.max(1, drawable.getIntrinsicHeight() / 4);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two separable passes average a (2r+1)×(2r+1) square; radius 0 leaves the pixels
        // unchanged.
        boxBlur(pixels, width, height, radius, true);
        boxBlur(pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        setImageBitmap(bitmap);
        original = drawable;
        // Read back so that the next call can recognise the BitmapDrawable that setImageBitmap
        // created.
        blurred = getDrawable();
    }

    /**
     * Each row or column is copied out first, so every average reads unblurred values of that
     * line. Near the edges the window shrinks: with length 5 and radius 2, i=0 averages indices 0
     * to 2 with n=3.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha positive; each channel is averaged on its
                    // own, and integer division rounds down.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
