/*
 * Glide transformation that center-crops an image to the requested size and draws it into a
 * rounded rectangle with a fixed corner radius. Equality, hash and disk cache key all depend on
 * the ID and the pixel radius, so Glide reuses cached results only for the same radius.
 */
package app.ui.widget;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "app.ui.widget.RoundedCornersTransformation";
    /**
     * Bytes of the ID in Glide's key charset, fed to the disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public final float radius;

    public RoundedCornersTransformation(int radiusDP) {
        // Converts dp to pixels with the system display density, so 8 dp at density 2.0 gives 16
        // px.
        radius = radiusDP * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the visible area at the output size, not
        // on the source image.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap bmp = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        Paint image = new Paint();
        // The shader paints the cropped bitmap wherever the rounded rectangle covers, and
        // everything outside the corners stays unpainted.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        image.setShader(bitmapShader);
        image.setAntiAlias(true);

        RectF rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        canvas.drawRoundRect(rectf, radius, radius, image);
        return bmp;
    }

    @Override
    public boolean equals(Object o) {
        // Instances match when their pixel radii are equal; this must agree with hashCode and the
        // disk key below.
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four float bytes after the ID, so keys differ exactly when the
        // radius differs.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
