/*
 * Builds banner pages that show a static image, an animated GIF or a looping Lottie animation,
 * chosen by the bean's URL type "1", "2" or "3". onCreateHolder inflates one shared layout holding
 * both an ImageView and a Lottie view; onBindView hands each bean to bindBanner, which loads the
 * content and then toggles which of the two views is visible. Any other URL type loads nothing and
 * leaves the holder's visibility and content as its last bind left them. The context given to the
 * constructor is used for inflating, image loading and Glide.
 */
package com.ss.booster.ui.adapter.main;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import app.analytics.AnalyticsHelper;
import com.bumptech.glide.Glide;
import app.image2.GifLoadMonitor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.mk.booster.pro.R;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ss.booster.model.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class OwnBannerAdapter extends BannerAdapter<BannerBean, OwnBannerAdapter.BannerViewHolder> {
    public Context context;

    /**
     * After each call exactly one of the two views is visible: true shows only the Lottie view,
     * false shows only the image.
     */
    public final void toggleLottieView(BannerViewHolder holder, boolean showLottie) {
        holder.imageView.setVisibility(showLottie ? View.GONE : View.VISIBLE);
        holder.lottieView.setVisibility(showLottie ? View.VISIBLE : View.GONE);
    }

    public OwnBannerAdapter(Context context, List<BannerBean> bannerBeans) {
        super(bannerBeans);
        this.context = context;
    }

    @Override
    public OwnBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createViewHolder();
    }

    @Override
    public void onBindView(OwnBannerAdapter.BannerViewHolder holder, BannerBean data, int position, int size) {
        bindBanner(holder, data);
    }

    public OwnBannerAdapter.BannerViewHolder createViewHolder() {
        // Inflating with a null parent drops the root's XML layout params, so full-size params are
        // set explicitly on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_banner, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new OwnBannerAdapter.BannerViewHolder(view);
    }

    public void bindBanner(OwnBannerAdapter.BannerViewHolder holder, BannerBean bean) {
        String typeStr = bean.getUrlType();
        String url = bean.getUrl();
        // Type "1" loads a static image with load and error placeholders, then hides the Lottie
        // view.
        if ("1".equals(typeStr)) {
            AnalyticsHelper.loadImage(context, url, holder.imageView, R.drawable.bg_pic_load_placeholder, R.drawable.bg_pic_error_placeholder);
            toggleLottieView(holder, false);
        } else if ("2".equals(typeStr)) {
            // Type "2" forces Glide to decode the URL as a GifDrawable, so the image view plays
            // the animation instead of showing a single frame.
            RequestBuilder builder = Glide.with(context)
                    .as(GifDrawable.class)
                    .apply(RequestOptions.decodeTypeOf(GifDrawable.class));
            // The URL becomes the builder's model through load(), which the listener and placeholders
            // below then extend.
            builder = builder.load(url);
            builder.listener(new GifLoadMonitor(url));
            ((RequestBuilder) ((RequestBuilder) builder.placeholder(R.drawable.bg_pic_load_placeholder))
                    .error(R.drawable.bg_pic_error_placeholder))
                    .into(holder.imageView);
            // The image view must be visible here because the GIF is drawn into it, not into the
            // Lottie view.
            toggleLottieView(holder, false);
        } else if ("3".equals(typeStr)) {
            // Type "3" fetches the animation from the URL, loops it with an infinite repeat count
            // and starts it before the view is made visible.
            holder.lottieView.setAnimationFromUrl(url);
            holder.lottieView.setRepeatCount(ValueAnimator.INFINITE);
            holder.lottieView.playAnimation();
            toggleLottieView(holder, true);
        }
    }

    /**
     * Both views are looked up once per holder, from the ids in item_common_banner.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LottieAnimationView lottieView;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.proxy_iv_banner);
            lottieView = view.findViewById(R.id.proxy_lottie);
        }
    }
}
