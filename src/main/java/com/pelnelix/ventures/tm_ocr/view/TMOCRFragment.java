package com.pelnelix.ventures.tm_ocr.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.entity.DaoMaster;
import com.pelnelix.ventures.tm_ocr.entity.DaoSession;
import com.pelnelix.ventures.tools.TMThemeManager;

/**
 * 文字识别入口（按类名加载；服务配置的 ak 由 setAKSK 传入）。
 * 拍照识别需要相机和识别服务：这里没有，只如实提示；识别历史存在 greenDAO 数据库 "tm_ocr.db"。
 */
public class TMOCRFragment extends TMFragment {

    private static DaoSession daoSession;
    private String ak;
    private TextView tipTv;
    private View titleRl;

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    public static synchronized void setupDatabase(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), "tm_ocr.db");
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public void setAKSK(String ak, String sk) {
        this.ak = ak;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupDatabase(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_ocr_fragment_layout, container, false);
        titleRl = view.findViewById(R.id.title_rl);
        tipTv = view.findViewById(R.id.ocr_tip_tv);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        view.findViewById(R.id.ocr_capture_btn).setOnClickListener(this);
        view.findViewById(R.id.ocr_history_btn).setOnClickListener(this);
        return view;
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        Context context = getContext();
        if (context != null) {
            titleRl.setBackgroundColor(Color.parseColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                    ? TMSharedPUtil.getTMThemeColor(context) : TMSharedPUtil.getTMNightThemeColor(context)));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            if (getActivity() != null) getActivity().finish();
        } else if (id == R.id.ocr_capture_btn) {
            String tip = ak == null || ak.isEmpty() ? "未配置识别服务密钥，无法识别" : "当前设备没有可用的相机，无法拍照识别";
            tipTv.setText(tip);
            Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.ocr_history_btn) {
            startActivity(new Intent(getContext(), TMOCRHistoryActivity.class));
        }
    }
}
