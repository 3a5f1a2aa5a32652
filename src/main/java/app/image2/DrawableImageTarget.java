/*
 * Serves as a Glide target that puts each loaded drawable straight into the ImageView given at
 * construction.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 描述：资源图片监听, 获取到图片资源，并把资源放入ImageView
 */
public class DrawableImageTarget extends CustomTarget<Drawable> {

    public ImageView imageView;

    public DrawableImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
    }

    /**
     * The failure, start and clear callbacks leave the ImageView untouched, so this target shows
     * no placeholder or error drawable.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
