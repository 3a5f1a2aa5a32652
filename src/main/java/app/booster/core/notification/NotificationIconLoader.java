/*
 * Glide target that turns each loaded image into a bitmap and rebuilds the shared notification
 * grid icon from every image collected so far.
 */
package app.booster.core.notification;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.analytics.AnalyticsHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class NotificationIconLoader extends SimpleTarget {


    public final List bitmaps;
    public final Context context;

    public NotificationIconLoader(List list, Context context) {
        super();
        this.bitmaps = list;
        this.context = context;
    }

    @Override
    public void onResourceReady(@NonNull Object obj, @Nullable Transition transition) {
        Drawable drawable = (Drawable) obj;
        Bitmap drawableToBitmap = NotificationHelper.drawableToBitmap(drawable);
        // The list is only appended to here, so images appear in the grid in the order they
        // finished loading.
        this.bitmaps.add(drawableToBitmap);
        // Dimensions convert from dp to pixels: a 60dp square, 29dp tiles and a 2dp stroke,
        // rebuilt after every image.
        NotificationHelper.groupIcon = NotificationHelper.createGridBitmap(AnalyticsHelper.dp2px(this.context, 60.0f), AnalyticsHelper.dp2px(this.context, 29.0f), AnalyticsHelper.dp2px(this.context, 2.0f), this.bitmaps);
    }
}
