package com.pelnelix.ventures.tm_ocr.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.entity.DaoMaster;
import com.pelnelix.ventures.tm_ocr.entity.DaoSession;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文字识别入口（按类名加载；服务配置的 ak 由 setAKSK 传入）。
 * 拍照识别：相机应用把照片存入文件，连同 ak 发给识别服务；每条结果存入识别历史（greenDAO 数据库 "tm_ocr.db"）并打开详情。
 */
public class TMOCRFragment extends TMFragment {

    //识别服务：POST 图片（image/jpeg），参数 ak；返回 {code, msg, data:{text}}
    private static final String OCR_URL = "http://api.ocr.example/ocr/recognize";
    private static final int REQUEST_CAPTURE = 1;
    private static DaoSession daoSession;
    private String ak;
    private TextView tipTv;
    private View titleRl;
    private File photo;
    private Disposable recognizing;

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
        } else if (id == R.id.ocr_capture_btn && (ak == null || ak.isEmpty())) {
            showTip("未配置识别服务密钥，无法识别");
        } else if (id == R.id.ocr_capture_btn) {
            photo = new File(getContext().getCacheDir(), "ocr_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", photo))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                showTip("当前设备没有可用的相机，无法拍照识别");
            }
        } else if (id == R.id.ocr_history_btn) {
            startActivity(new Intent(getContext(), TMOCRHistoryActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && photo != null && photo.length() > 0)
            recognize(photo);
    }

    private void recognize(File picture) {
        tipTv.setText("正在识别…");
        recognizing = Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(OCR_URL + "?ak=" + Uri.encode(ak))
                    .post(RequestBody.create(MediaType.parse("image/jpeg"), picture)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return new Gson().fromJson(response.body().string(), JsonObject.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(answer -> {
            if (answer.get("code").getAsInt() != 200) {
                showTip(answer.get("msg").getAsString());
                return;
            }
            TMMemoryEntity entity = new TMMemoryEntity(null, answer.getAsJsonObject("data").get("text").getAsString(), System.currentTimeMillis());
            daoSession.getTMMemoryEntityDao().insert(entity);
            getContext().sendBroadcast(new Intent(TMOCRHistoryActivity.REFRESH_LIST));
            tipTv.setText(R.string.tool_ocr_tip);
            startActivity(new Intent(getContext(), TMOCRDetailActivity.class).putExtra("ocr", entity));
        }, e -> showTip("识别失败，请稍后重试"));
    }

    private void showTip(String tip) {
        tipTv.setText(tip);
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        if (recognizing != null)
            recognizing.dispose();
        super.onDestroyView();
    }
}
