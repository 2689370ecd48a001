/*
 * Crops a Picasso-loaded bitmap to its centred square and paints that square through a circular
 * mask. This gives a round image whose corners are left unpainted.
 */
package com.zensatix.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    /**
     * Picasso caches results under this constant key, so every CircleTransform output shares the
     * same suffix.
     */
    @Override public String key() { return "circle"; }

    @Override public Bitmap transform(Bitmap source) {
        Bitmap bitmap = null;
        try {
            int size = Math.min(source.getWidth(), source.getHeight());

            // The offsets centre the crop on the longer side. For example, 300x200 gives size 200,
            // x 50 and y 0.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap may return the same instance when no crop is needed, so source is
            // recycled only when a separate copy was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            // source may already be recycled here, so take the config from the cropped copy
            bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
        } catch (Exception e){
            Lib.logError(e);
        }
        // The result is null when any step throws; the exception is only logged.
        return bitmap;
    }
}
