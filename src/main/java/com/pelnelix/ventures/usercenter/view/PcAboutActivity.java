/*
 * About screen that shows the app's version name and turns three rows into navigation. The mianzhe
 * and aboutus rows both open PcMianzheshenminActivity and differ only in the "type" extra they
 * pass ("b" or "about"), while yijianfankui opens PcFeedInfoActivity. Each row click is throttled
 * to one per second, the back button is handled in onClick, and initTheme colours the header
 * according to the current theme mode.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PcAboutActivity extends UCBaseActivity {

    private RelativeLayout yijianfankui;
    private RelativeLayout mianzhe;
    private RelativeLayout banben_xinxi_update;
    private RelativeLayout aboutus;
    private TextView banben_xinxi_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_about);

        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("关于");

        yijianfankui = (RelativeLayout) findViewById(R.id.yijianfankui);
        mianzhe = (RelativeLayout) findViewById(R.id.mianzhe);
        banben_xinxi_update = (RelativeLayout) findViewById(R.id.banben_xinxi_update);
        aboutus = (RelativeLayout) findViewById(R.id.aboutus);
        banben_xinxi_text = (TextView) findViewById(R.id.banben_xinxi_text);
        // The version text is filled from TMAndroid.getVersionName when the screen is created.
        banben_xinxi_text.setText(TMAndroid.getVersionName(this));

        // throttleFirst keeps a double tap from starting the same activity twice within one
        // second.
        RxView.clicks(mianzhe)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcMianzheshenminActivity("b");
                    }
                });

        RxView.clicks(aboutus)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcMianzheshenminActivity("about");
                    }
                });

        RxView.clicks(yijianfankui)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcFeedInfoActivity();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Only back_rl is handled here; the rows are wired through RxView in onCreate instead.
        if (i == R.id.back_rl) {
            finish();
        }
    }

    /**
     * Both rows share this target activity; the type string is the only extra put on the intent.
     */
    public void goToPcMianzheshenminActivity(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(this, PcMianzheshenminActivity.class);
        startActivity(intent);
    }

    public void goToPcFeedInfoActivity() {
        Intent intent = new Intent();
        intent.setClass(this, PcFeedInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 主题颜色回调 在该方法里初始化主题颜色
     */
    @Override
    protected void initTheme() {
        super.initTheme();


        RelativeLayout header = (RelativeLayout) findViewById(R.id.base_header_rl);
        if (header != null) {
            // DAY mode uses themeColor for the header; any other mode uses the night header colour
            // resource.
            header.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        }

    }
}
