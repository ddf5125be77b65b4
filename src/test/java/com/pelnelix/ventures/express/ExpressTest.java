package com.pelnelix.ventures.express;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelnelix.ventures.express.bean.ExpressCompanyBean;
import com.pelnelix.ventures.express.utils.PinyinComparator;
import com.pelnelix.ventures.express.view.ExpressCompanyActivity;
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

    @Test
    public void courierPickedBySearchAndNumberGiveTrackingStepsNewestFirst() throws Exception {
        TMExpressActivity express = Screens.open(Screens.service(TMExpressActivity.class.getName()));
        express.findViewById(R.id.query_btn).performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        express.findViewById(R.id.express_company_ll).performClick();
        Activity companies = Screens.next(express);
        RecyclerView list = companies.findViewById(R.id.express_company_lv);
        Screens.row(list, 14, 0);
        ((EditText) companies.findViewById(R.id.search_et)).setText("sh");
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.row(list, 2, 0).performClick();
        shadowOf(express).receiveResult(companies.getIntent(), shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运 ", Screens.texts(express, R.id.express_company_tv));
        ((EditText) express.findViewById(R.id.express_number_et)).setText("  ");
        express.findViewById(R.id.query_btn).performClick();
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) express.findViewById(R.id.express_number_et)).setText("SF1000000001");
        express.findViewById(R.id.query_btn).performClick();
        RecyclerView steps = Screens.next(express).findViewById(R.id.query_result_lv);
        assertEquals("【广州市】已签收，签收人：本人 2024-05-02 14:18:00 ", Screens.texts(Screens.row(steps, 5, 0)));
        assertEquals("【深圳市】顺丰速运 已收取快件 2024-05-01 09:12:00 ", Screens.texts(Screens.row(steps, 5, 4)));
    }

    @Test
    public void couriersSortByPinyinInitialWithTheLetterOnTheFirstOfEachGroup() {
        Screens.start();
        RecyclerView list = Robolectric.buildActivity(ExpressCompanyActivity.class).setup().get().findViewById(R.id.express_company_lv);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 14; i++) {
            View row = Screens.row(list, 14, i);
            row.findViewById(R.id.phone_tv).setVisibility(View.GONE);
            b.append(Screens.texts(row));
        }
        assertEquals("A 安能物流 B 百世快递 D 德邦快递 DHL E EMS J 京东物流 S 顺丰速运 申通快递 T 天天快递 Y 圆通速递 韵达快递 Z 中通快递 宅急送 # 365同城快递 ", b.toString());
    }

    @Test
    public void atSortsFirstAndHashLast() {
        List<ExpressCompanyBean> beans = new ArrayList<>();
        for (String letter : "# B @ A".split(" ")) {
            beans.add(new ExpressCompanyBean());
            beans.get(beans.size() - 1).setSortLetters(letter);
        }
        beans.sort(new PinyinComparator());
        StringBuilder b = new StringBuilder();
        beans.forEach(x -> b.append(x.getSortLetters()));
        assertEquals("@AB#", b.toString());
    }
}
