package com.pelnelix.ventures.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelnelix.ventures.qrcode.utils.NavigateUtils;
import com.pelnelix.ventures.qrcode.view.XViewfinderView;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void viewfinderMasksOutsideTheFrameAndMarksItsCorners() {
        XViewfinderView view = new XViewfinderView(RuntimeEnvironment.getApplication(), null) {
            @Override
            protected void refreshSizes() { // the frame a camera preview would give
                framingRect = previewFramingRect = new Rect(100, 100, 300, 300);
            }
        };
        view.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // the library's default mask and laser colours
        assertEquals(0x60000000, bitmap.getPixel(50, 200));
        assertEquals(0xffcc0000, bitmap.getPixel(110, 150));
        assertEquals(0, bitmap.getPixel(200, 200));
    }

    @Test
    public void galleryAndVideoRoutesOpenTheirScreens() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigateUtils.navigate2Pic(from, 7, 1);
        Intent photos = shadowOf(from).getNextStartedActivity();
        assertEquals(TMNewsPhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(7, photos.getIntExtra("information_id", 0));
        com.pelnelix.ventures.tm_discover.common.NavigateUtils.navigate2Video(from, 5);
        Intent video = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(5, video.getIntExtra("video_id", 0));
    }
}
