/*
 * Loads banner slides with Glide, showing the banner drawable while loading and on failure, and
 * rounds their corners by 10 dp through GlideRoundTransform.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.usercenter.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    Context context1;
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        this.context1=context;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner)
                .error(R.drawable.banner)
                .transform(new GlideRoundTransform(context1,10));
        // An Integer path is loaded as a drawable resource id; any other path is cast to String,
        // so only those two types are accepted.
        if (path instanceof Integer){
            Glide.with(context).load((int)path).apply(options).into(imageView);
            return;
        }else {
            Glide.with(context).load((String)path).apply(options).into(imageView);
            return;
        }

    }
}
