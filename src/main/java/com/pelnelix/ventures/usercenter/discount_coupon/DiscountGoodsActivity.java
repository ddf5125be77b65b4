package com.pelnelix.ventures.usercenter.discount_coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

/**
 * 优惠券商品（或banner）页面：网页加载 extra "url"，相对地址拼接服务器地址
 */
public class DiscountGoodsActivity extends UCBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.uc2_discount_goods_title);

        String url = getIntent().getStringExtra("url");
        Bundle bundle = new Bundle();
        bundle.putString("load_url", url.startsWith("http://") || url.startsWith("https://") ? url : TMServerConfig.BASE_URL + url);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_web, TMWebFragment.newInstance(bundle)).commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        findViewById(R.id.base_header_rl).setBackgroundColor(
                TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }
}
