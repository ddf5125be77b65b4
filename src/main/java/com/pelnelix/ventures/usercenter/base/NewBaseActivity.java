package com.pelnelix.ventures.usercenter.base;

import android.view.View;

import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;

/**
 * 新版页面基类：标题栏 base_header_rl 的主题色由基类设置
 */
public class NewBaseActivity extends UCBaseActivity {

    @Override
    protected void initTheme() {
        super.initTheme();
        View header = findViewById(R.id.base_header_rl);
        if (header != null)
            header.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }
}
