package com.pelnelix.ventures.tools.Popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.base.TMWebActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    @Test
    public void currentPopupShowsAndOpensItsPage() {
        Looping.server();
        PopupList.PopupBean bean = PopupHelper.getLastPopupBean(context, 1);
        assertEquals("10", bean.getId());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupHelper.shopDialog(bean, activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.loading_iv).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TMWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8085/h5/popup.html", page.getStringExtra("load_url"));
    }

    /** Ended (id 9), not yet begun (position 4) and no such screen (position 3) are skipped. */
    @Test
    public void onlyPopupsInTheirTimeWindowWithAScreenAreOffered() {
        Looping.server();
        assertEquals("10", PopupHelper.getLastPopupBean(context, 1).getId());
        assertNull(PopupHelper.getLastPopupBean(context, 3));
        assertNull(PopupHelper.getLastPopupBean(context, 4));
    }

    @Test
    public void dailyCountStartsAgainNextDayAndTotalCountEnds() {
        Looping.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupHelper.shopDialog(PopupHelper.getLastPopupBean(context, 1), activity);
        assertNull(PopupHelper.getLastPopupBean(context, 1));
        PopupList.PopupSaveBean yesterday = new PopupList.PopupSaveBean();
        yesterday.setNumber(1);
        yesterday.setLastTime("2020-01-01");
        PopupHelper.savePopupSaveBean(context, "10", yesterday);
        assertEquals("10", PopupHelper.getLastPopupBean(context, 1).getId());

        PopupHelper.shopDialog(PopupHelper.getLastPopupBean(context, 2), activity);
        PopupHelper.shopDialog(PopupHelper.getLastPopupBean(context, 2), activity);
        assertNull(PopupHelper.getLastPopupBean(context, 2));
    }
}
