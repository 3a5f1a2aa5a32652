package app.ui.widget;

import app.lib.image.pool.ReusableBitmapPool;
import app.lib.image.transform.BitmapTransform;
import app.lib.image.transform.ProxyView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransform {

    public static float radius;

    public RoundedCornersTransformation(int radiusDP) {
        radius = radiusDP * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(@NonNull ReusableBitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = ProxyView.resize(pool, toTransform, outWidth, outHeight);
        Bitmap bmp = pool.obtain(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        Paint image = new Paint();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        image.setShader(bitmapShader);
        image.setAntiAlias(true);

        RectF rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        canvas.drawRoundRect(rectf, radius, radius, image);
        return bmp;
    }

    @Override
    public void updateCacheKey(MessageDigest messageDigest) {
    }
}
