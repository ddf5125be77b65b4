package com.pelnelix.ventures.tm_ocr.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;
import com.pelnelix.ventures.tm_ocr.utils.ToolUtil;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 识别结果详情：extra "ocr" 为 TMMemoryEntity，可复制文字
 */
public class TMOCRDetailActivity extends TMActivity {

    private RelativeLayout titleRl;
    private TMMemoryEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_ocr_detail_activity);
        ToolUtil.translucentStatusBar(this, true);
        titleRl = findViewById(R.id.title_rl);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        entity = getIntent().getParcelableExtra("ocr");
        if (entity != null) {
            ((TextView) findViewById(R.id.content_tv)).setText(entity.getContent());
            ((TextView) findViewById(R.id.time_tv)).setText(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(entity.getTime())));
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        titleRl.setBackgroundColor(Color.parseColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                ? TMSharedPUtil.getTMThemeColor(this) : TMSharedPUtil.getTMNightThemeColor(this)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.copy_btn && entity != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("ocr", entity.getContent()));
            Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
