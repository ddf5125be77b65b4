/*
 * Shows an advert page: a header tinted with the stored theme colour and titled from the launch
 * intent, above a TMWebFragment that loads the advert link. Relative links are resolved against
 * TMServerConfig.BASE_URL before the fragment receives them under the "load_url" key.
 */
package com.pelnelix.ventures.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * Describe: 广告页
 */
public class UserCenterAdvActivity extends TMActivity {
    private TextView titleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //修改沉浸模式到真正的沉浸
        TMStatusBarUtil.translucentStatusBar(this, true);
        // Window feature and status-bar setup come before super.onCreate and setContentView,
        // because requestWindowFeature must run before content is set.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adv);

        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));

        // Either extra may be absent; init then calls startsWith on a null link.
        String advUrl = getIntent().getStringExtra("launchAdvertisingLinksAndroid");
        String title = getIntent().getStringExtra("launchAdvertisingTitleAndroid");

        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(title);

        //初始化页面
        if (savedInstanceState == null) {
            init(advUrl);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    /**
     * Describe:初始化webView
     *
     * @param url 需要加载的链接
     */
    private void init(String url) {
        Bundle data = new Bundle();
        // Absolute http or https links pass unchanged; e.g. "ad/1" becomes BASE_URL + "ad/1".
        data.putString("load_url", url.startsWith("http://") || url.startsWith("https://") ? url : TMServerConfig.BASE_URL + url);
        Fragment articleFragment = TMWebFragment.newInstance(data);
        // The web fragment is added into the fragment_web container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_web, articleFragment).commit();
    }
}
