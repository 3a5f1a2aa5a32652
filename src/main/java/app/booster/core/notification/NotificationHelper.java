/*
 * Builds and posts the app's notification and composes grid icons from bitmaps. showNotification
 * wraps a MainActivity intent and takes the channel path on Android 8 and above or the compat
 * builder below it; both post under id 10 through a lazily fetched NotificationManager.
 * NotificationIconLoader uses the static bitmap helpers and keeps its latest grid in groupIcon.
 */
package app.booster.core.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.mk.booster.pro.R;

import com.ss.booster.App;
import com.ss.booster.ui.home.MainActivity;

import java.util.List;

public class NotificationHelper {
    /**
     * Written once under the class lock and read without it; volatile makes the fully built object
     * visible to other threads.
     */
    public static volatile NotificationHelper instance;
    public static int unreadCount;

    /**
     * Latest grid built by NotificationIconLoader; each loaded image replaces it with a fresh
     * grid.
     */
    public static Bitmap groupIcon;

    public final Context context;
    public NotificationManager notificationManager;

    // Draws up to four bitmaps in a 2x2 grid; a single bitmap fills the whole square.
    public static Bitmap createGridBitmap(int width, int itemWidth, int stroke, List<Bitmap> bitmapArrayList) {
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#dbe8ec"));
        int size = bitmapArrayList.size();
        // Cell offsets in half-steps: index 0 top-left, 1 top-right, 2 bottom-left, 3
        // bottom-right.
        int[][] coordinate = new int[][]{{0, 0}, {1, 0}, {0, 1}, {1, 1}};

        int i = 0;
        while (i < size) {
            // A null entry leaves its cell showing the background but still takes up its position.
            if (bitmapArrayList.get(i) != null) {
                Bitmap temp;
                if (size == 1) {
                    temp = Bitmap.createScaledBitmap(bitmapArrayList.get(i), width, width, true);
                } else {
                    temp = Bitmap.createScaledBitmap(bitmapArrayList.get(i), itemWidth, itemWidth, true);
                }
                // Each step is half of width plus stroke: with width 60 and stroke 2 the second
                // column starts at 31, so two 29-pixel tiles leave a 2-pixel gap.
                float x = (coordinate[i][0] * (width + stroke)) / 2.0f;
                float y = (coordinate[i][1] * (width + stroke)) / 2.0f;
                canvas.drawBitmap(temp, x, y, null);
            }
            i++;
        }
        return bitmap;
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // Intrinsic width and height must be positive, since Bitmap.createBitmap rejects zero or
        // negative sizes.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();


        // Opaque drawables need no alpha, so they get two-byte RGB_565 pixels instead of four-byte
        // ARGB_8888.
        bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);



        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public final void showCompatNotification(PendingIntent pendingIntent, String title, String content, boolean ongoing) {
        final NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_notification_logo)
                .setOngoing(ongoing)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_notification_logo))
                .setContentIntent(pendingIntent);

        // Reached only below Android 8 through showNotification, where priority rather than a
        // channel sets how prominently it shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notifyBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // Id 10 is shared with showChannelNotification, so each post replaces the notification
        // already shown instead of adding another.
        getNotificationManager().notify(10, notifyBuilder.build());
    }

    public void showNotification(String title, String content, boolean ongoing) {
        final Intent mainIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls; Android
        // 12 requires a mutability flag such as FLAG_IMMUTABLE.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Android 8 introduced channels, and a notification without one is not shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showChannelNotification(pendingIntent, title, content, ongoing);
        } else {
            showCompatNotification(pendingIntent, title, content, ongoing);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void showChannelNotification(PendingIntent pendingIntent, String title, String content, boolean ongoing) {
        // The package name is both channel id and visible name; recreating an existing channel
        // keeps its importance, so this can run on every post.
        final NotificationChannel notificationChannel = new NotificationChannel(App.instance.getPackageName(), App.instance.getPackageName(),
                NotificationManager.IMPORTANCE_MAX);
        getNotificationManager().createNotificationChannel(notificationChannel);
        final Notification.Builder notifyBuilder = new Notification.Builder(context, App.instance.getPackageName())
                .setSmallIcon(R.drawable.icon_notification_logo)
                .setOngoing(ongoing).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_logo))
                .setContentIntent(pendingIntent);

        getNotificationManager().notify(10, notifyBuilder.build());
    }

}
