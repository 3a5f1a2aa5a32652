package app.image2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import OooO00o.OooO0o0.OooO00o.o0000O00.OooOO0o.OooO0OO_2;
import OooO00o.OooO0o0.OooO00o.o0000O00.OooOOO0.OooO0O0_2;

/**
 * 描述：资源图片监听, 获取到图片资源，并把资源放入ImageView
 */
public class DrawableImageTarget extends OooO0OO_2<Drawable> {

    public ImageView imageView;

    /**
     * Only the callback that receives a Drawable sets the image. The other three overrides ignore
     * their argument.
     */
    public DrawableImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void OooO0O0(@NonNull Drawable resource, @Nullable OooO0O0_2<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
    }

    @Override
    public void OooO0OO(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void OooO0o0(@Nullable Drawable placeholder) {

    }

    @Override
    public void OooO0oO(@Nullable Drawable placeholder) {

    }
}
