package com.pelnelix.ventures.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelix.ventures.express.bean.ExpressCompanyBean;
import com.pelnelix.ventures.express.utils.PinyinComparator;
import com.pelnelix.ventures.express.view.ExpressCompanyActivity;
import com.pelnelix.ventures.express.view.QueryResultActivity;
import com.pelnelix.ventures.express.view.TMExpressActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static TMExpressActivity express() {
        return Screens.open(Screens.service(TMExpressActivity.class.getName()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void courierPickedBySearchThenTrackingStepsNewestFirst() {
        TMExpressActivity express = express();
        express.findViewById(R.id.express_company_ll).performClick();
        ExpressCompanyActivity companies = Screens.next(express);
        RecyclerView list = companies.findViewById(R.id.express_company_lv);
        Screens.row(list, 14, 0);
        ((EditText) companies.findViewById(R.id.search_et)).setText("sh");
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.row(list, 2, 0).performClick();
        shadowOf(express).receiveResult(companies.getIntent(), shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", text(express, R.id.express_company_tv));
        ((EditText) express.findViewById(R.id.express_number_et)).setText("SF1000000001");
        express.findViewById(R.id.query_btn).performClick();
        QueryResultActivity result = Screens.next(express);
        RecyclerView steps = result.findViewById(R.id.query_result_lv);
        assertEquals("2024-05-02 14:18:00 【广州市】已签收，签收人：本人", time(Screens.row(steps, 5, 0)));
        assertEquals("2024-05-01 09:12:00 【深圳市】顺丰速运 已收取快件", time(Screens.row(steps, 5, 4)));
        assertEquals(5, steps.getAdapter().getItemCount());
    }

    private static String time(View row) {
        return ((TextView) row.findViewById(R.id.time_tv)).getText() + " " + ((TextView) row.findViewById(R.id.context_tv)).getText();
    }

    @Test
    public void queryIsRefusedWithoutCourierOrNumber() {
        TMExpressActivity express = express();
        express.findViewById(R.id.query_btn).performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        express.findViewById(R.id.express_company_ll).performClick();
        Intent picked = new Intent().putExtra("expressCompany", new Gson().fromJson("{expName:'顺丰速运',simpleName:'shunfeng'}", ExpressCompanyBean.class));
        shadowOf(express).receiveResult(Screens.started(express), Activity.RESULT_OK, picked);
        ((EditText) express.findViewById(R.id.express_number_et)).setText("  ");
        express.findViewById(R.id.query_btn).performClick();
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(express).getNextStartedActivity());
    }

    @Test
    public void couriersSortByPinyinInitialWithTheLetterOnTheFirstOfEachGroup() {
        Screens.start();
        RecyclerView list = Robolectric.buildActivity(ExpressCompanyActivity.class).setup().get().findViewById(R.id.express_company_lv);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 14; i++) {
            View row = Screens.row(list, 14, i);
            TextView letter = row.findViewById(R.id.letter_tv);
            b.append(letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "").append(((TextView) row.findViewById(R.id.name_tv)).getText()).append(' ');
        }
        assertEquals("A:安能物流 B:百世快递 D:德邦快递 DHL E:EMS J:京东物流 S:顺丰速运 申通快递 T:天天快递 Y:圆通速递 韵达快递 Z:中通快递 宅急送 #:365同城快递 ", b.toString());
    }

    @Test
    public void atSortsFirstAndHashLast() {
        List<ExpressCompanyBean> beans = new ArrayList<>();
        for (String letter : new String[]{"#", "B", "@", "A"}) {
            ExpressCompanyBean bean = new ExpressCompanyBean();
            bean.setSortLetters(letter);
            beans.add(bean);
        }
        beans.sort(new PinyinComparator());
        StringBuilder b = new StringBuilder();
        beans.forEach(x -> b.append(x.getSortLetters()));
        assertEquals("@AB#", b.toString());
    }
}
