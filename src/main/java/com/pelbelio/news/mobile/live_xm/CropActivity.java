/*
 * Lets the user pinch-zoom an image supplied by Uri inside a rectangular crop frame and saves the
 * cropped area as a JPEG in the image cache directory. onCreate wires the back and confirm
 * buttons. initContentView then takes the crop and overlay views from the UCropView, configures
 * them, and reads the input Uri and the optional aspect-ratio and max-size limits from the
 * launching Intent. When the image finishes loading, the listener fades the crop view in. The
 * confirm button crops, writes the file and returns its Uri with the aspect ratio as the activity
 * result.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.live_xm.crop.util.BitmapLoadUtils;
import com.pelbelio.news.mobile.live_xm.crop.view.GestureCropImageView;
import com.pelbelio.news.mobile.live_xm.crop.view.OverlayView;
import com.pelbelio.news.mobile.live_xm.crop.view.TransformImageView;
import com.pelbelio.news.mobile.live_xm.crop.view.UCropView;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.base.TMActivity;

import java.io.File;
import java.io.OutputStream;

public class CropActivity extends TMActivity {
    private static final String TAG = "CropActivity";

    /**
     * These views are assigned in initContentView and stay null until onCreate has called it.
     */
    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;
    UCropView mUCropView;

    private Uri inputUri;
    /**
     * File Uri for the cropped JPEG in the image cache directory, named cropImage followed by the
     * current milliseconds, so each crop session writes to a new file.
     */
    private Uri mOutputUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoa01_activity_crop);

        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });

        // Runs after setContentView, so the views it looks up exist in the inflated layout.
        initContentView();
    }

    /**
     * Finds the UCropView and takes its crop image view and overlay view from it; initCropView
     * needs those views in place before it configures them and reads the Intent.
     */
    protected void initContentView() {
        mUCropView = (UCropView) findViewById(R.id.weixin_act_ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();

        initCropView();
        initEvents();
    }

    private void initCropView() {
        // Only zooming is enabled; rotation gestures are turned off.
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        // Semi-transparent black dims the area outside the rectangular frame; the frame border is
        // drawn and the grid is hidden.
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);

        setImageData(getIntent());
    }

    private void setImageData(Intent intent) {
        // The caller must put the source image Uri under this extra; without it the activity sets
        // a result and finishes.
        inputUri = intent.getParcelableExtra("com.pelbelio.news.mobile.live_xm.InputUri");
        mOutputUri = Uri.fromFile(new File(BaseKit.getImgCacheDir() + "/cropImage" + System.currentTimeMillis() + ".jpeg"));

        if (inputUri != null && mOutputUri != null) {
            // If setImageUri throws, the error goes into the result and the activity closes rather
            // than showing an empty crop view.
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
                finish();
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        // The aspect ratio applies only when the caller sets this flag; for example, X=16 and Y=9
        // give a target of 16/9 ≈ 1.78, while a zero or negative side sets the target to 0.
        if (intent.getBooleanExtra("com.pelbelio.news.mobile.live_xm.AspectRatioSet", false)) {
            float ratioX = intent.getFloatExtra("com.pelbelio.news.mobile.live_xm.AspectRatioX", 0);
            float ratioY = intent.getFloatExtra("com.pelbelio.news.mobile.live_xm.AspectRatioY", 0);
            if (ratioX > 0 && ratioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(ratioX / ratioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0);
            }
        }

        // The max output size is also opt-in; each side defaults to 500 when its extra is absent,
        // and a non-positive side only logs a warning and sets neither limit.
        if (intent.getBooleanExtra("com.pelbelio.news.mobile.live_xm.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("com.pelbelio.news.mobile.live_xm.MaxSizeX", 500);
            int maxSizeY = intent.getIntExtra("com.pelbelio.news.mobile.live_xm.MaxSizeY", 500);
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    protected void initEvents() {
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    /**
     * Only the load callbacks do any work; scale and rotate updates are ignored.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The view is made visible when the fade starts rather than when it ends, so
                    // the fade-in can be seen; the image is then fitted to the crop bounds.
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mUCropView.startAnimation(animation);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A load error puts the failure into the result and closes the activity.
            setResultException(e);
            finish();
        }

    };

    /**
     * Crops the current view into a bitmap, writes it as a full-quality JPEG to mOutputUri, frees
     * the bitmap, and returns the output Uri with the current target aspect ratio.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.cropImage();
            // A null crop sets the failure result but returns without finishing, so the user stays
            // on the screen and can try again.
            if (croppedBitmap == null) {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
                return;
            }
            File file = new File(mOutputUri.getPath());
            // The cache file is created before an output stream is opened on its file Uri through
            // the ContentResolver.
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = getContentResolver().openOutputStream(mOutputUri);
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // The bitmap is recycled only after compress has written it, because its pixels are
            // needed until then.
            croppedBitmap.recycle();
            setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
            finish();

        } catch (Exception e) {
            setResultException(e);
            // setResult keeps only the latest call, so this replaces the failure result and the
            // caller gets the original input Uri back.
            setResultUri(inputUri, mGestureCropImageView.getTargetAspectRatio());
            finish();
        } finally {
            // The stream is closed on every path, including the early null-crop return, where it
            // was never opened and is still null.
            BitmapLoadUtils.close(outputStream);
        }
    }

    /**
     * The caller reads the Uri and the ratio from the result Intent under these two keys.
     */
    private void setResultUri(Uri uri, float resultAspectRatio) {
        setResult(RESULT_OK,
                new Intent()
                        .putExtra("com.pelbelio.news.mobile.live_xm.OutputUri", uri)
                        .putExtra("com.pelbelio.news.mobile.live_xm.CropAspectRatio", resultAspectRatio));
    }

    /**
     * The result carries only a zero aspect ratio and no output Uri extra.
     */
    private void setResultException(Throwable throwable) {
        setResult(RESULT_OK,
                new Intent().putExtra("com.pelbelio.news.mobile.live_xm.CropAspectRatio", 0));
    }

}
