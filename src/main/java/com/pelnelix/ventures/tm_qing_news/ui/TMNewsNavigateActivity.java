/*
 * Acts as a single host activity that the static navigate2* helpers launch with extras naming what
 * to show. onCreate checks these in order: with a fragment class name it builds that fragment with
 * optional arguments; otherwise a positive service id fetches service details and hands them to
 * toService; otherwise a positive plate id shows a news page fragment. Each path adds one fragment
 * to content_ll. Any failure shows a toast and closes the activity. Back presses go to
 * FragmentBackHelper first, and Disposables ties the service request to the activity's life.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsNavigateCallback;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceInfo;
import com.pelnelix.ventures.tm_qing_news.web.FragmentBackHelper;
import com.pelnelix.ventures.tm_qing_news.web.H5Fragment;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;

public class TMNewsNavigateActivity extends TMActivity implements TitleChange, TMNewsNavigateCallback {

    /**
     * Intent extra keys. FRAGMENT_ARGUMENTS holds a Bundle that becomes the started fragment's
     * arguments, and PLATE_ID is also the argument key read by the news page fragment.
     */
    private static final String TITLE_NAME = "title_name";
    private static final String FRAGMENT_PATH = "fragment_path";
    private static final String FRAGMENT_ARGUMENTS = "fragment_arguments";
    private static final String SERVICE_ID = "service_id";
    private static final String PLATE_ID = "plate_id";

    private Disposables disposables = new Disposables();

    private View titleView;
    private TextView tvTitle;

    public static void navigate2Discover(Context from) {
        navigate2Fragment(
                from,
                "com.pelnelix.ventures.tm_discover.ui.TMDiscoverMainFragment",
                "发现");
    }
    public static void navigate2Matrixa(Context from) {
        navigate2Fragment(
                from,
                "com.pelnelix.ventures.tm_qing_matrixa.views.TMMatrixaListFragment",
                "矩阵号");
    }

    public static void navigate2Live(Context from, String title) {
        navigate2Fragment(
                from,
                "com.pelbelio.news.mobile.live_xm.LiveListFragment",
                title);
    }

    /**
     * Uses the same fragment-by-name path as navigate2Fragment, but also passes the page address
     * as the fragment's load_url argument.
     */
    public static void navigate2RadioTV(Context from, String title, String bundleUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("load_url", bundleUrl);
        Intent intent = new Intent(from, TMNewsNavigateActivity.class);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(FRAGMENT_PATH, "com.pelbelio.news.mobile.live_xm.AgentWebFragment");
        intent.putExtra(FRAGMENT_ARGUMENTS, bundle);
        from.startActivity(intent);
    }

    public static void navigate2Fragment(
            Context from,
            String fragmentPath,
            String titleName) {
        Intent intent = new Intent(from, TMNewsNavigateActivity.class);
        intent.putExtra(FRAGMENT_PATH, fragmentPath);
        intent.putExtra(TITLE_NAME, titleName);
        from.startActivity(intent);
    }

    public static void navigate2Service(Context from, int id) {
        Intent intent = new Intent(from, TMNewsNavigateActivity.class);
        intent.putExtra(SERVICE_ID, id);
        from.startActivity(intent);
    }

    public static void navigate2News(Context from, int id, String title) {
        Intent intent = new Intent(from, TMNewsNavigateActivity.class);
        intent.putExtra(PLATE_ID, id);
        intent.putExtra(TITLE_NAME, title);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_navigate);

        this.titleView = findViewById(R.id.title_container);
        CommonUtils.initTitleBar(this, titleView);
        this.tvTitle = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        String titleName = getIntent().getStringExtra(TITLE_NAME);
        this.tvTitle.setText(titleName);
        String fragmentPath = getIntent().getStringExtra(FRAGMENT_PATH);
        // After recreation the fragment manager has already restored the fragment in content_ll,
        // so adding another would stack a duplicate. The title is still set before returning.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.content_ll) != null) {
            return;
        }

        if (!TextUtils.isEmpty(fragmentPath)) {
            Bundle arguments = getIntent().getBundleExtra(FRAGMENT_ARGUMENTS);
            toFragment(fragmentPath, arguments);
        } else {
            // -1 means the extra is missing, and so does any id of zero or below. An intent with
            // none of the three extras leaves the content area empty.
            int id = getIntent().getIntExtra(SERVICE_ID, -1);
            if (id > 0) {
                Disposable disposable = Api
                        .getInstance()
                        .service
                        .serviceInfo(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pRes -> {
                            ServiceInfo serviceInfo = pRes.data;
                            if (serviceInfo != null) {
                                toService(serviceInfo);
                            } else {
                                Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, e -> {
                            e.printStackTrace();
                            Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                disposables.add(disposable);
            } else {
                int pId = getIntent().getIntExtra(PLATE_ID, -1);
                if (pId > 0) {
                    skipFragment(pId);
                }
            }
        }
    }

    private void skipFragment(int id) {
        // Shows one news plate's pages directly inside this activity, with the plate id as the
        // fragment's argument.
        Fragment fragment = new TMNewsNoLazyPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PLATE_ID, id);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_ll, fragment);
        // commitAllowingStateLoss is used because this can run from an async callback after the
        // activity state was saved, where commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    private void toFragment(String fragmentPath, Bundle bundle) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Fragment.instantiate builds the class by name through reflection. An unknown class
            // or a failing constructor lands in the catch, which closes the screen.
            Fragment fragment = Fragment.instantiate(this,
                    fragmentPath);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            transaction.add(R.id.content_ll, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void toService(@NonNull ServiceInfo serviceInfo) {
        // serviceType 1 means a native fragment named by androidSrc, 2 means an external web link,
        // and any other value means an in-app web page.
        boolean isNative = serviceInfo.serviceType == 1;

        if (isNative) {
            // A service that points back at this activity names a news plate: androidConf must
            // parse as the plate id, and a non-number ends in the failure toast.
            if ("com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity".equals(serviceInfo.androidSrc)) {
                String title = serviceInfo.serviceName;
                this.tvTitle.setText(title);
                try {
                    skipFragment(Integer.valueOf(serviceInfo.androidConf));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }

            // Other native services get the whole screen, so the title bar is hidden.
            titleView.setVisibility(View.GONE);
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = Fragment.instantiate(this,
                        serviceInfo.androidSrc);
                // Fragments whose class name contains TMOCRFragment get setAKSK called through
                // reflection, with the service's ak and null. A missing method throws into the
                // catch below.
                if (serviceInfo.androidSrc.contains("TMOCRFragment")) {
                    Method setAKSK  = fragment.getClass().getMethod("setAKSK", String.class, String.class);
                    setAKSK.invoke(fragment, serviceInfo.ak, null);
                }
                transaction.add(R.id.content_ll, fragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            titleView.setVisibility(View.VISIBLE);
            tvTitle.setText(serviceInfo.serviceName);
            String address = serviceInfo.url;
            TMUser user = TMSharedPUtil.getTMUser(this);
            Bundle bundle = new Bundle();
            if (serviceInfo.serviceType == 2) {//外部链接标识
                bundle.putBoolean("EXTERNAL", true);
            } else {
                //被绑定后赋会员编号
                if (null != user.getMember_code()) {
                    if (address.contains("?")) {
                        address = address + "&user_id=" + user.getMember_id();
                    } else {
                        address = address + "?user_id=" + user.getMember_id();
                    }
                }
            }
            bundle.putString("load_url", address);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            H5Fragment fragment = H5Fragment.newInstance(bundle);
            transaction.add(R.id.content_ll, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void hideTitle() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void finishNavigate() {
        // Lets a hosted fragment close this activity through the callback interface.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The hosted fragment gets the first chance to handle back, such as web history. The
        // activity closes only when nothing handles it.
        if(!FragmentBackHelper.handleBackPress(this)){
            super.onBackPressed();
        }
    }
}
