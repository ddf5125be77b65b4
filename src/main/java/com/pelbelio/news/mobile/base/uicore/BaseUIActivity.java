/*
 * Base activity that wraps each layout passed to setContentView(int) in a view tree built by
 * ToolBarHelper, optionally with a toolbar and back control, and then styles the status bar by API
 * level. onCreate forces portrait, asks StatusDarkUtil for dark status-bar icons on Meizu and
 * Xiaomi, and applies the base theme through an overridable hook. setHasToolbar and
 * isFitsSystemWindows take effect only if called before setContentView(int). The toolbar, title
 * and back-icon helpers act on objects created there, so they work only after it. The class also
 * offers a lazily created loading dialog, soft-keyboard helpers, a destroyed check for old API
 * levels and an RxLifecycle transformer bound to DESTROY.
 */
package com.pelbelio.news.mobile.base.uicore;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.R;
import com.pelbelio.news.mobile.base.uicore.widget.dialog.LoadingDialog;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 *
 *  Activity基类，可以把一些公共代码抽离到上为基类中，减少代码量。
 *
 */

public class BaseUIActivity extends RxAppCompatActivity{
    /**
     * Null until setContentView(int) runs; getOtherView, getContentView, setBackListener,
     * showBackIcon and setBackIcon all dereference it.
     */
    public ToolBarHelper mToolBarHelper;
    /**
     * Stays null when hasToolbar was false at setContentView time, because ToolBarHelper only
     * creates a toolbar in that case.
     */
    public Toolbar toolbar;
    public Context mContext;

    /**
     * Read only inside setContentView(int), so changing it afterwards does not alter the layout
     * already built.
     */
    private boolean hasToolbar = true;
    /**
     * Set after super.onDestroy and consulted by isDestroyedCompatible only below API 17.
     */
    private boolean destroyed = false;
    /**
     * Passed to ToolBarHelper; when true the user layout gets no top margin.
     */
    private boolean fitsSystemWindows = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusDarkUtil.setDarkModel(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // Goes through an overridable method so a subclass can supply another style.
        setCustomTheme();

        IntentFilter filter = new IntentFilter();
        filter.addAction("codoon_no_network");
    }

    public void setCustomTheme() {
        setTheme(R.style.AppBaseTheme);
    }

    public FrameLayout getOtherView(){
        return mToolBarHelper.getmOtherView();
    }

    public void isFitsSystemWindows(boolean fit){
        this.fitsSystemWindows = fit;
    }

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolbar = hasToolbar;
    }

    public void setToolbarBg(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setToobarTitleColor(int color) {
        if (toolbar != null) {
            // The title is a separate TextView inside the toolbar layout, looked up on every call
            // rather than cached.
            TextView titleTv = (TextView) toolbar.findViewById(R.id.base_title_tv);
            titleTv.setTextColor(color);
        }
    }

    public void setToolbarTitle(int resId) {
        if (toolbar != null) {
            TextView titleTv = (TextView) toolbar.findViewById(R.id.base_title_tv);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setText(getResources().getString(resId));
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            TextView titleTv = (TextView) toolbar.findViewById(R.id.base_title_tv);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setText(title);
        }
    }

    public void setBlackToolbarTitle(String title) {
        if (toolbar != null) {
            // Besides the grey background and white title, this hides the divider line under the
            // toolbar.
            toolbar.setBackgroundColor(getResources().getColor(R.color.higgess_news_base_bg_color_grey_toolbar));
            TextView titleTv = (TextView) toolbar.findViewById(R.id.base_title_tv);
            titleTv.setTextColor(Color.WHITE);
            mToolBarHelper.showToolbarLine(false);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setText(title);
        }
    }

    public void setBackListener() {
        // Finishes the activity from the custom back image; the navigation icon's home press is
        // handled separately in onOptionsItemSelected.
        mToolBarHelper.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void showBackIcon(boolean show) {
        if (!show) {
            // Clears the image before hiding; showing again restores the default back drawable,
            // not one set earlier through setBackIcon.
            mToolBarHelper.backImg.setImageBitmap(null);
            mToolBarHelper.backImg.setVisibility(View.GONE);
        } else {
            mToolBarHelper.backImg.setVisibility(View.VISIBLE);
            mToolBarHelper.backImg.setImageResource(R.mipmap.higgess_news_base_toolbar_back_pressed);
        }
    }

    public void setBackIcon(int resId) {
        mToolBarHelper.backImg.setImageResource(resId);
    }

    public boolean isSupportModle() {
        // True for Meizu or Xiaomi by either manufacturer or brand; used only by the pre-KitKat
        // branch of setStatusBarBg.
        if ("Meizu".equals(Build.MANUFACTURER) || "Meizu".equals(Build.BRAND) || "Xiaomi".equals(Build.MANUFACTURER) || "Xiaomi".equals(Build.BRAND)) {
            return true;
        }else{
            return false;
        }
    }

    public FrameLayout getContentView(){
        return mToolBarHelper.getContentView();
    }

    @Override
    public void setContentView(int layoutResID) {

        // Builds the wrapper first, then installs its root through the setContentView(View)
        // overload, which this class does not override, so there is no recursion.
        mToolBarHelper = new ToolBarHelper(this, layoutResID, hasToolbar, this.fitsSystemWindows);
        toolbar = mToolBarHelper.getToolBar();
        setContentView(mToolBarHelper.getContentView());
        /*把 toolbar 设置到Activity 中*/
        if (hasToolbar) {
            // The navigation icon is set before setSupportActionBar so that its press reaches
            // onOptionsItemSelected as android.R.id.home.
            toolbar.setNavigationIcon(R.mipmap.higgess_news_base_toolbar_back_pressed);
            setSupportActionBar(toolbar);
            /*自定义的一些操作*/
            onCreateCustomToolBar(toolbar);
            setBackListener();
        }
        // Runs whether or not a toolbar was added.
        setStatusBarBg();
    }

    protected void setStatusBarBg(){
        /*初始化状态栏*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            // Before KitKat, Meizu and Xiaomi devices get the app toolbar color and all others get
            // black.
            if (isSupportModle()){
                StatusBarUtil.setColor(this, getResources().getColor(R.color.app_default_toolbar_color), 0);
            }else{
                StatusBarUtil.setColor(this, Color.BLACK);
            }
        }
    }

    /**
     * 自定义toolbar的操作，比如为标题栏设置一些动作
     *
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Removes the toolbar's default start and end insets so the custom toolbar content can
        // span the full width.
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Hides the keyboard before finishing, but only when a focused view with a window
            // token exists.
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private LoadingDialog loadingDialog;

    public void showLoadingDialog() {
        // Created once and reused; the isShowing check keeps repeated calls from showing it twice.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // up can hide it.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 实现泛型转型，提高代码的简洁性，减少不必要的强制类型转换
     **/
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Unchecked cast: a wrong T surfaces as a ClassCastException at the caller's assignment,
        // not here.
        return (T) findViewById(id);
    }

    public boolean isDestroyedCompatible() {
        // API 17 and up asks the framework; older versions fall back to the local flag or
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // 判断当前模式是 横屏模式
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 绑定到 DESTROY 事件，订阅无需手动调用 unsubscribe
     */
    public LifecycleTransformer getLifeCycle() {
        // Observables composed with this transformer are unsubscribed when the activity reaches
        // DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the activity is torn down, which would otherwise
        // leak its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

        // Set after super.onDestroy; from here on isDestroyedCompatible reports true on pre-17
        // devices.
        destroyed = true;
    }

}
