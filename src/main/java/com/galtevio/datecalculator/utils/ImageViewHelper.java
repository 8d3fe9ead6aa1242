/*
 * Loads images into ImageViews with Glide, showing a shared placeholder while loading and the
 * caller's drawable if loading fails. Each request is tied to the ImageView's context; one method
 * loads a URL, the other a drawable resource with a cross-fade.
 */
package com.galtevio.datecalculator.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galtevio.datecalculator.R;

public class ImageViewHelper {

    /**
     * Built once and set as the default options on every request from both methods.
     */
    private static RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_set_def_cal_dark);

    public static void updateImage(ImageView imageView, String url, int defaultResource) {

        Glide.with(imageView.getContext())
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .error(defaultResource)
                .into(imageView);
    }

    // Loads a drawable resource with a cross-fade
    public static void updateImageWithTransition(ImageView imageView, int localIconPath, int defaultResource) {

        Glide.with(imageView.getContext())
                .setDefaultRequestOptions(requestOptions)
                .load(localIconPath)
                .error(defaultResource)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
