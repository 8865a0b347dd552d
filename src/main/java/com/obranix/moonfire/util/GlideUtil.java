/*
 * Thin wrappers over Glide's request builder: each load method first asks canLoad whether the
 * context can still host a request, then starts a load into the ImageView. Load failures are left
 * to Glide. The private cache helper turns off both memory and disk caching when skipCache is
 * true, and downLoader reads the image address from the view's glide_tag instead of a parameter.
 */
package com.obranix.moonfire.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obranix.moonfire.R;

/**
 * Glide图片加载。skipCache 为 true 时不用内存和磁盘缓存（每次重新加载）
 */
public class GlideUtil {

    /**
     * 加载网络图片或本地路径
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // When given an Activity, Glide.with ties the request to that activity's lifecycle, so the
        // load stops when the activity is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载头像：按控件大小居中裁剪
     */
    public static void loadUserImageViewSize(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // dontAnimate shows the image directly, without the default cross-fade.
        Glide.with(context).load(url).centerCrop().dontAnimate().into(imageView);
    }

    /**
     * 加载drawable资源图片
     */
    public static ImageView glideLoad(boolean skipCache, ImageView imageView, Activity activity, int resId) {
        // When the activity cannot host a load, the view is returned untouched and keeps whatever
        // it already showed.
        if (canLoad(activity)) {
            cache(Glide.with(activity).load(resId), skipCache).into(imageView);
        }
        return imageView;
    }

    /**
     * 加载控件 tag(R.id.glide_tag) 中保存的图片地址
     */
    public static ImageView downLoader(boolean skipCache, ImageView imageView, Activity activity) {
        // The address must have been stored with setTag(R.id.glide_tag, ...); with no tag, nothing
        // is loaded.
        Object url = imageView.getTag(R.id.glide_tag);
        if (url != null && canLoad(activity)) {
            cache(Glide.with(activity).load(url.toString()).centerCrop(), skipCache).into(imageView);
        }
        return imageView;
    }

    /**
     * 取消控件上的加载并释放图片
     */
    public static void clearImg(Context context, ImageView imageView) {
        // A null view is ignored.
        if (imageView != null) {
            Glide.clear(imageView);
        }
    }

    private static <T> DrawableRequestBuilder<T> cache(DrawableRequestBuilder<T> builder, boolean skipCache) {
        if (skipCache) {
            // These builder calls change this same builder, so the original reference is returned.
            builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return builder;
    }

    /**
     * 已关闭的界面不能再发起加载（Glide会抛异常）
     */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17; any non-Activity context, such as the
            // application context, passes whenever it is non-null.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
