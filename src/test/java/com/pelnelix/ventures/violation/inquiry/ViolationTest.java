package com.pelnelix.ventures.violation.inquiry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnelix.ventures.express.Screens;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;
import com.pelnelix.ventures.violation.inquiry.view.SelectCityActivity;
import com.pelnelix.ventures.violation.inquiry.view.TMViolationActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViolationTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    @Test
    public void addedCarIsQueriedStoredWithItsTotalsAndDeleted() throws Exception {
        ActivityController<TMViolationActivity> c = Robolectric.buildActivity(TMViolationActivity.class,
                Screens.service(TMViolationActivity.class.getName())).setup();
        RecyclerView cars = c.get().findViewById(R.id.cars_lv);
        Screens.row(cars, 1, 0).findViewById(R.id.add_car_ll).performClick();
        Activity add = Screens.next(c.get());
        ((EditText) add.findViewById(R.id.car_number_et)).setText("粤b12345");
        ((EditText) add.findViewById(R.id.car_code_et)).setText("123456");
        ((EditText) add.findViewById(R.id.engine_code_et)).setText("881234");
        add.findViewById(R.id.city_ll).performClick();
        Activity select = Screens.next(add);
        RecyclerView places = select.findViewById(R.id.city_lv);
        Screens.rowWith(places, "广东").performClick();
        Screens.rowWith(places, "深圳").performClick();
        shadowOf(add).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        add.findViewById(R.id.save_btn).performClick();
        c.pause().resume();
        Screens.rowWith(cars, "粤B12345").findViewById(R.id.car_ll).performClick();
        Activity result = Screens.next(c.get());
        ListView list = result.findViewById(R.id.result_list);
        Looping.runUntil(() -> list.getAdapter().getCount() > 0, 15000);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2 300 5 ", Screens.texts(result, R.id.count_tv) + Screens.texts(result, R.id.money_tv) + Screens.texts(result, R.id.score_tv));
        c.pause().resume(); // the list shows what the query stored on the car
        assertEquals("粤B12345 删除 2 未处理 300 罚款(元) 5 扣分 上次查询时间：刚刚 ", Screens.texts(Screens.rowWith(cars, "粤B12345")));
        Screens.rowWith(cars, "粤B12345").findViewById(R.id.delete_car_ll).performClick();
        assertEquals("[]", TMVISharePUtil.getTMCars(result));
        assertEquals(1, cars.getAdapter().getItemCount());
    }

    @Test
    public void provincesSortByPinyinWithTheIndexLetterOnTheFirstOfEachGroup() {
        Screens.start();
        RecyclerView list = Robolectric.buildActivity(SelectCityActivity.class).setup().get().findViewById(R.id.city_lv);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 7; i++) b.append(Screens.texts(Screens.row(list, 7, i)));
        assertEquals("B 北京 G 广东 H 湖北 J 江苏 S 上海 四川 Z 浙江 ", b.toString());
    }
}
