/*
 * Crops an image chosen from the gallery with the com.kevin.crop GestureCropImageView. The caller
 * passes the source URI, plus optional aspect ratio and maximum size, as com.kevin.crop extras.
 * The result is written as a timestamped JPEG under tm_uc/photos on external storage. The Save
 * menu item crops, compresses at quality 100 and returns the output URI and aspect ratio through
 * setResult. Load or crop failures also end the activity with RESULT_OK but no output URI.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;
import com.kevin.crop.view.UCropView;

import java.io.File;
import java.io.OutputStream;

public class UCCropActivity extends AppCompatActivity {

    private static final String TAG = "CropActivity";

    UCropView mUCropView;
    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;

    private Uri inputUri;
    private Uri mOutputUri;

    /**
     * Computed once, when the class is loaded, from the external storage root.
     */
    public static String rootDir = Environment.getExternalStorageDirectory()
            .toString() + File.separator + "tm_uc";

    public static String imgCacheDir = rootDir + "/photos";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_crop);
        createDir();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("图库");
        initContentView();
    }

    /**
     * mkdir creates only one level, so the root must be created before its photos subfolder. If
     * this order is reversed, the cache folder cannot be made.
     */
    public static void createDir() {
        File f = new File(rootDir);
        if (!f.exists()) {
            f.mkdir();
        }
        File cacheDir = new File(imgCacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
    }

    protected void initContentView() {
        mUCropView = (UCropView) findViewById(R.id.weixin_act_ucrop);

        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();

        initCropView();
        initEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id 1 is what onOptionsItemSelected matches to start the crop.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.save)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 1) {
            cropAndSaveImage();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initCropView() {
        // Zooming is allowed and rotation is not. The crop frame is shown without its grid.
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);

        setImageData(getIntent());
    }

    private void setImageData(Intent intent) {
        inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");//从图库读取的图片URI
        // The file name ends with the current time in milliseconds, so each crop session writes a
        // new file.
        mOutputUri = Uri.fromFile(new File(imgCacheDir + "/cropImage" + System.currentTimeMillis() + ".jpeg"));
        // mOutputUri was just built, so only a missing inputUri leads to the error path.
        if (inputUri != null && mOutputUri != null) {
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

        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {

            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0.0f);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0.0f);

            // A ratio needs both parts positive. For example, 16 and 9 give 1.777…. Any zero or
            // negative part passes 0.0F.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0.0F);
            }
        }

        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            // When the flag is set but a size extra is absent, 500 is used for that side.
            int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 500);
            int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 500);

            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                // Non-positive sizes are only logged, and no limit is applied from this intent.
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    protected void initEvents() {
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // The crop view is shown when the fade-in starts, and the image is fitted to the crop
            // bounds at that moment, so it never appears outside the frame.
            Animation a = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fade_in);

            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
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
            mUCropView.startAnimation(a);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A load failure ends the activity at once, with the same result that
            // setResultException builds.
            setResultException(e);
            finish();
        }
    };

    /**
     * Crops the current view and writes the JPEG to mOutputUri, then returns it. If cropImage
     * returns null, only a result is set and the activity stays open. On an exception, the result
     * carries inputUri in place of the cropped file.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;

        try {
            Bitmap croppedBitmap = mGestureCropImageView.cropImage();

            if (croppedBitmap == null) {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
                return;
            }

            File file = null;
            file = new File(mOutputUri.getPath());
            // The file is created first so that the content resolver has an existing target to
            // open for writing.
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = getContentResolver().openOutputStream(mOutputUri);
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // The bitmap is recycled only after compress has written it out.
            croppedBitmap.recycle();
            setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
            finish();
        } catch (Exception e) {
            setResultException(e);
            setResultUri(inputUri, mGestureCropImageView.getTargetAspectRatio());
            finish();
        } finally {
            // The stream is closed on every path, including the early return for a null bitmap.
            BitmapLoadUtils.close(outputStream);
        }
    }

    private void setResultUri(Uri uri, float aspectRatio) {
        setResult(RESULT_OK, new Intent().putExtra("com.kevin.crop.OutputUri", uri)
                .putExtra("com.kevin.crop.CropAspectRatio", aspectRatio));
    }

    private void setResultException(Throwable throwable) {
        Uri uri = getIntent().getParcelableExtra("com.kevin.crop.InputUri");
        // The result carries RESULT_OK and an aspect ratio of 0, with no URI and no exception
        // detail.
        setResult(RESULT_OK, new Intent().putExtra("com.kevin.crop.CropAspectRatio", 0));
    }
}
