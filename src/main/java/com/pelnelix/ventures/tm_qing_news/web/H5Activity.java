/*
 * Shows a web page in an H5Fragment beneath a title bar with back, share and star buttons. The URL
 * and the external flag come either from a JSON string extra parsed into a Star, or from the
 * bundle filled by startH5 or startExternalH5. Both are passed to the fragment in a fresh bundle.
 * The fragment reports page data through updateJsInfo, which toggles the star and share buttons
 * and can supply a title. Share and star clicks call back into the fragment, and back presses go
 * to child fragments first.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;

import java.util.HashMap;

public class H5Activity extends TMActivity implements H5Callback{

    private ImageView imvShare;
    private ImageView imvStar;

    private H5Fragment h5Fragment;

    private String title;
    private String loadUrl;
    private String description;
    private String thumbnail;
    /**
     * True allows sharing without asking the fragment whether the page can be reprinted.
     */
    private boolean isExternal;

    /**
     * Extra keys shared by both start methods and onCreate; changing one side breaks the lookup.
     */
    private static final String TITLE = "TITLE";
    private static final String LOAD_URL = "LOAD_URL";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String THUMBNAIL = "THUMBNAIL";
    private static final String EXTERNAL = "EXTERNAL";

    public static void startH5(Context context, String title, String loadUrl, String description, String thumbnail) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as startH5, but it sets EXTERNAL, so the share button is shown at once and sharing is
     * always allowed.
     */
    public static void startExternalH5(Context context, String title, String loadUrl, String description, String thumbnail) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        bundle.putBoolean(EXTERNAL, true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_h5);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        imvStar = findViewById(R.id.star);
        findViewById(R.id.back).setOnClickListener(this);

        imvShare = findViewById(R.id.share);
        imvShare.setOnClickListener(this);
        imvStar.setOnClickListener(this);
            // 多屏
        String mulit_window_args = getIntent().getStringExtra("paramStr");
        if (TextUtils.isEmpty(mulit_window_args)) {
            mulit_window_args = getIntent().getStringExtra("multi_window_arguments");
        }
        if(!TextUtils.isEmpty(mulit_window_args)) {
            Star star =  JsonUtils.fromJson(mulit_window_args, Star.class);
            // Unparsable JSON or an empty h5url closes the activity; the return stops the fragment
            // from being created without a URL.
            if (star == null || TextUtils.isEmpty(star.h5url)) {
                ToastUtils.showToast(this,"参数错误");
                finish();
                return;
            }
            loadUrl = star.h5url;
            // Only an extUrl of exactly 1 marks the page as external.
            isExternal = star.extUrl == 1;

        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                ToastUtils.showToast(this,"参数错误");
                finish();
                return;
            }
            title = bundle.getString(TITLE);
            loadUrl = bundle.getString(LOAD_URL);
            description = bundle.getString(DESCRIPTION);
            thumbnail = bundle.getString(THUMBNAIL);
            // Defaults to false when the key is absent, which is the startH5 case.
            isExternal = bundle.getBoolean(EXTERNAL,false);
            if (isExternal){
                imvShare.setVisibility(View.VISIBLE);
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment reads the URL under "load_url" but the flag under the activity's own
        // EXTERNAL key.
        Bundle bundle = new Bundle();
        bundle.putString("load_url", loadUrl);
        bundle.putBoolean(EXTERNAL,isExternal);
        h5Fragment = H5Fragment.newInstance(bundle);
        ft.add(R.id.common_content_ll, h5Fragment, H5Fragment.class.getName());
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.share) {
            share();
        } else if (id == R.id.star) {
            if (h5Fragment != null) {
                h5Fragment.handleStar();
            }
        }
    }

    @Override
    public void updateJsInfo(@Nullable JSInfo jsInfo) {
        // A null info or an informationId of 0 hides both buttons, even the share button an
        // external start made visible in onCreate.
        if (jsInfo == null || jsInfo.informationId == 0) {
            imvStar.setVisibility(View.INVISIBLE);
            imvShare.setVisibility(View.INVISIBLE);
        } else {
            imvStar.setVisibility(View.VISIBLE);
            imvShare.setVisibility(View.VISIBLE);
            if (jsInfo.starId != 0) {
                imvStar.setImageResource(R.mipmap.tm_qing_news_star_yellow);
            } else {
                imvStar.setImageResource(R.mipmap.tm_qing_news_star_white);
            }
            // The page title is used only when the intent supplied none, so an intent title takes
            // precedence.
            if (TextUtils.isEmpty(title))
                title = jsInfo.title;
        }
    }

    @Override
    public void onBackPressed() {
        // 优先给子Fragment处理
        if (!FragmentBackHelper.handleBackPress(this)) super.onBackPressed();
    }

    /**
     * 操作逻辑：
     * 如果是列表页URL，分享标题和描述都取网页标题。
     * 否则描述优先取description，为空时取title；标题取title。
     */
    private void share() {
        // Sharing needs either an external page or the fragment's confirmation that the page can
        // be reprinted.
        if (isExternal || (h5Fragment != null && h5Fragment.canReprint())) {
            String share_title = "";
            String description = "";

            // The match ignores case, so any URL containing "/list/" uses the web page title for
            // both text fields.
            if (loadUrl.toLowerCase().contains("/list/")) {
                share_title = h5Fragment.getWebTitle();
                description = share_title;
            } else {
                // With description empty, share_title falls back to title; either way the local
                // description becomes title.
                if(TextUtils.isEmpty(this.description)){
                    share_title = title;
                } else {
                    share_title = this.description;
                }
                description = title;
            }
            TMLinkShare share = new TMLinkShare();
            // share_title goes to the link description and the local description to its title,
            // each prefixed with a space. For a non-list page with description "D" and title "T",
            // the link gets title " T" and description " D".
            share.setDescription(" "+share_title);
            share.setTitle(" "+description);
            // The shared URL is the fragment's current one, not the loadUrl the activity started
            // with.
            share.setUrl(h5Fragment.getLoadUrl());
            String thumb = null;
            if (!TextUtils.isEmpty(thumbnail)) {
                // Only the first comma-separated entry is used, so "a.jpg,b.jpg" gives "a.jpg". A
                // string of only commas splits to an empty array, which leaves thumb null.
                String[] thumbs = thumbnail.split(",");
                if (thumbs.length >= 1)
                    thumb = thumbs[0];
            }
            share.setThumb(thumb);
            TMShareUtil.getInstance(this).shareLink(share, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only success shows a toast and notifies the fragment; errors and cancels do
                    // nothing.
                    ToastUtils.showToast(H5Activity.this, "分享成功");
                    if (h5Fragment != null)
                        h5Fragment.handleShareCallback();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        } else {
            ToastUtils.showToast(this, "不允许分享");
        }
    }
}
