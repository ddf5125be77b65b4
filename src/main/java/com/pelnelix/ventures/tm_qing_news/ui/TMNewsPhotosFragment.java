package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;

/** One picture of a gallery: pinch or double-tap to zoom, reset when another page is shown. */
public class TMNewsPhotosFragment extends Fragment {
    private static final String IMG_PATH = "img_path";
    private ZoomImageView imageView;

    public static TMNewsPhotosFragment newInstance(String imgPath) {
        TMNewsPhotosFragment fragment = new TMNewsPhotosFragment();
        Bundle args = new Bundle();
        args.putString(IMG_PATH, imgPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageView = new ZoomImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String path = getArguments() == null ? null : getArguments().getString(IMG_PATH);
        GlideApp.with(this).load(path).placeholder(R.mipmap.tm_qing_news_placeholder)
                .error(R.mipmap.tm_qing_news_placeholder).into(imageView);
    }

    public void resetView() {
        if (imageView != null) imageView.zoom(1f);
    }

    static class ZoomImageView extends ImageView {
        private static final float MAX = 3f;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector tapDetector;

        ZoomImageView(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoom(getScaleX() * detector.getScaleFactor());
                    return true;
                }
            });
            tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    zoom(getScaleX() > 1f ? 1f : 2f);
                    return true;
                }
            });
        }

        void zoom(float scale) {
            scale = Math.max(1f, Math.min(MAX, scale));
            setScaleX(scale);
            setScaleY(scale);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            if (getScaleX() > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
    }
}
