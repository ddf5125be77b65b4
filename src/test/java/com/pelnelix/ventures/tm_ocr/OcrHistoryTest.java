package com.pelnelix.ventures.tm_ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.pelnelix.ventures.express.Screens;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntityDao;
import com.pelnelix.ventures.tm_ocr.view.TMOCRFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OcrHistoryTest {
    @After
    public void tearDown() {
        Looping.stopServer();
        if (TMOCRFragment.getDaoInstant() != null) // the session outlives the test
            TMOCRFragment.getDaoInstant().getTMMemoryEntityDao().deleteAll();
    }

    /** The OCR service opened as 便民服务 opens it. */
    private static Activity openService() throws Exception {
        Activity main = Screens.start();
        TMNewsNavigateActivity.navigate2Service(main, 104);
        Activity host = Screens.next(main);
        Looping.runUntil(() -> host.findViewById(R.id.ocr_capture_btn) != null, 15000);
        return host;
    }

    @Test
    public void historyOpensAResultAndDeletesOneOnConfirmation() throws Exception {
        Activity host = openService();
        TMMemoryEntityDao dao = TMOCRFragment.getDaoInstant().getTMMemoryEntityDao();
        dao.insert(new TMMemoryEntity(null, "第一条识别文字", 1556640000000L));
        dao.insert(new TMMemoryEntity(null, "第二条识别文字", 1556726400000L));
        host.findViewById(R.id.ocr_history_btn).performClick();
        Activity list = Screens.next(host);
        RecyclerView history = list.findViewById(R.id.history_lv);
        Screens.row(history, 2, 1).performClick();
        assertEquals("第二条识别文字 ", Screens.texts(Screens.next(list), R.id.content_tv));
        Screens.row(history, 2, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二条识别文字 ", Screens.texts(Screens.row(history, 1, 0).findViewById(R.id.content_tv)));
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("第二条识别文字", dao.loadAll().get(0).getContent());
    }

    @Test
    public void picturesTakenAreRecognisedKeptInTheHistoryAndOpened() throws Exception {
        Activity host = openService();
        host.findViewById(R.id.ocr_history_btn).performClick();
        Activity list = Screens.next(host);
        RecyclerView history = list.findViewById(R.id.history_lv);
        for (int width : new int[]{640, 320}) {
            host.findViewById(R.id.ocr_capture_btn).performClick();
            Intent camera = shadowOf(host).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            try (OutputStream picture = host.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                ImageIO.write(new BufferedImage(width, 240, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            }
            shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
            assertTrue(Screens.texts(Screens.next(host), R.id.content_tv).startsWith("收到 " + width + "×240 像素的图片"));
        }
        Screens.row(history, 2, 1).performClick();
        assertTrue(Screens.texts(Screens.next(list), R.id.content_tv).startsWith("收到 320×240 像素的图片"));
    }
}
