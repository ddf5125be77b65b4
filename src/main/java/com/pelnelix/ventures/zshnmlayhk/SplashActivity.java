/*
 * Shows the launch screen, reads the saved server settings once the main thread goes idle, and
 * then starts three separate requests: a config file whose theme color and encryption flag are
 * stored, the launch image settings, and a version check whose result goes into UpdateInformation.
 * The launch image response sets the countdown length and the ad link and title, caches the chosen
 * image file through SaveMapTarget, and then starts the countdown. When the countdown reaches
 * zero, or the user taps it after the config has loaded, the top or bottom navigation screen opens
 * depending on isTop. Tapping the image opens SplashWebActivity instead when a link is set. A
 * failed request shows a single network error dialog, and every choice in it ends the activity.
 */
package com.pelnelix.ventures.zshnmlayhk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMBaseConfig;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.TopNavigationActivity;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.widget.CountDownProgressView;
import com.pelnelix.ventures.zshnmlayhk.server.OkHttpTest;
import com.pelnelix.ventures.zshnmlayhk.server.TMAppAjaxModel;
import com.pelnelix.ventures.zshnmlayhk.server.impl.TMAppAjaxModelImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

//------------------------------------------------
//
//              启动页
//
//------------------------------------------------
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "LauncherActivity";

    /**
     * Keys in the "tm_sp" preferences: launch_url holds the local file path of the last downloaded
     * launch image, and start_id holds the id of the last launch config, which is sent with the
     * next request.
     */
    private static final String SPF_LAUNCH_URL = "launch_url";
    private static final String SPF_START_ID = "start_id";

    //为true时跳转顶部导航页
    private boolean isTop = false;

    //标记网络错误Dialog弹框
    private boolean isShowErrorDialog = false;

    /**
     * Link opened when the launch image is tapped; while it is empty, taps on the image are
     * ignored. It is filled from app_start_url, with BASE_URL put in front when the value lacks
     * "http".
     */
    private String launchAdvertisingLinksAndroid = "";
    /**
     * Title handed to SplashWebActivity, replaced by app_start_title when the server sends one.
     */
    private String launchAdvertisingTitleAndroid = "茂县";

    private CountDownProgressView mCountDownProgressView;
    private ImageView mSecondLauncherIv;

    /**
     * Becomes true once the config response has been handled; until then taps on the countdown
     * view do nothing.
     */
    private Boolean isLoaded = false;
    /**
     * Countdown length in seconds, replaced by show_duration; it is multiplied by 1000 when handed
     * to the view, so 3 gives 3000 ms.
     */
    private int advDuration = 3;

    // 更新地址
    private String update_url = "";
    /**
     * True when the update response has is_force greater than 0; showUpdate uses it to choose
     * between the forced and the optional dialog.
     */
    private boolean isForce = false;
    /**
     * Kept so that onDestroy can dismiss it, which stops the dialog window from outliving the
     * activity.
     */
    private AlertDialog updateDialog;
    /**
     * Installed version code, sent to the server and compared with the version it returns.
     */
    private int version = 0;
    /**
     * Cached image path read at startup; when it is non-empty that image is already on screen, so
     * SaveMapTarget only records the new path and does not show it.
     */
    private String launchUrl = "";
    /**
     * One target receives every launch image download and saves its file path.
     */
    private SaveMapTarget target = new SaveMapTarget();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mCountDownProgressView = findViewById(R.id.countdownProgressView);
        mSecondLauncherIv = findViewById(R.id.second_launcher_iv);

        //配置初始化
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Runs once the main message queue is idle, so inflating and drawing the layout
                // are not held up by reading settings.
                TMBaseConfig baseConfig = TMSharedPUtil.getTMBaseConfig(SplashActivity.this);
                // When no base config is saved, no request is made and no countdown starts.
                if (baseConfig != null) {
                    // Set before the requests because relative image and link paths in the
                    // responses are prefixed with BASE_URL.
                    TMServerConfig.BASE_URL = baseConfig.getDomain();

                    SSLHelper.needSSL = baseConfig.isNeedSSL();
                    SSLHelper.KEY_STORE_PASSWORD = baseConfig.getSslPassword();
                    // With SSL on, Glide's loader for URLs is replaced by one that uses the OkHttp
                    // client from OkHttpTest, and this happens before getStartConfig loads any
                    // image.
                    if (SSLHelper.needSSL)
                        Glide.get(getApplicationContext()).getRegistry()
                                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpTest.getOkHttpClient(getApplicationContext())));
                    // The three requests run independently, so their callbacks can arrive in any
                    // order.
                    SplashActivity.this.getConfig(baseConfig.getConfigFile());
                    SplashActivity.this.getStartConfig();
                    checkClientUpdate();
                }
                // Returning false removes the idle handler after its first run, so this setup
                // happens only once.
                return false;
            }
        });

        //跳转webView页面
        mSecondLauncherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty link the tap is ignored and the countdown keeps running.
                if (!launchAdvertisingLinksAndroid.isEmpty()) {
                    // The countdown is stopped first, so its listener does not go on to open a
                    // navigation screen as well.
                    mCountDownProgressView.stop();

                    Intent intent = new Intent(SplashActivity.this, SplashWebActivity.class);
                    intent.putExtra("launchAdvertisingLinksAndroid", launchAdvertisingLinksAndroid);
                    intent.putExtra("launchAdvertisingTitleAndroid", launchAdvertisingTitleAndroid);
                    startActivity(intent);
                    // Finishing here means Back from the web page cannot return to the splash;
                    // SplashWebActivity sends Back to the bottom navigation screen.
                    SplashActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when no update dialog was ever built.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    /**
     * Description: 显示进度
     */
    private void showCountDownProgressView() {
        //启动页倒计时
        mCountDownProgressView.setProgressListener(new CountDownProgressView.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Progress 0 is taken as the end of the countdown; isTop starts as false, which
                // selects the bottom navigation screen.
                if (progress == 0) {
                    if (isTop)
                        startActivity(new Intent(SplashActivity.this, TopNavigationActivity.class));
                    else
                        startActivity(new Intent(SplashActivity.this, BottomNavigationActivity.class));
                    SplashActivity.this.finish();
                }
            }
        });

        //设置倒计时总时长
        mCountDownProgressView.setTimeMillis(advDuration * 1000);
        //开始倒计时
        mCountDownProgressView.start();
        // Tapping the countdown skips the rest of the wait, but only after the config has loaded.
        mCountDownProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (true == isLoaded) {
                    if (isTop)
                        startActivity(new Intent(SplashActivity.this, TopNavigationActivity.class));
                    else
                        startActivity(new Intent(SplashActivity.this, BottomNavigationActivity.class));
                    mCountDownProgressView.stop();
                    SplashActivity.this.finish();
                }
            }
        });
    }

    /**
     * Description: 请求配置文件
     */
    private void getConfig(String fileName) {
        // The request body is the JSON text {"file_name": fileName}.
        JsonObject param = new JsonObject();
        param.addProperty("file_name", fileName);
        TMAppAjaxModelImpl.getInstance(this).getConfig(param.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {

                File fileCacheDir = new File(getFilesDir(), "config.json");
                if (fileCacheDir.exists())
                    fileCacheDir.deleteOnExit();
                try {
                    // MODE_PRIVATE replaces any earlier config.json in the app's files directory;
                    // the raw response is written before it is parsed, so the file is stored even
                    // when parsing then fails.
                    FileOutputStream fileOutputStream = openFileOutput("config.json", MODE_PRIVATE);
                    try {
                        fileOutputStream.write(response.getBytes());
                    } finally {
                        fileOutputStream.close();
                    }

                    //获取主题颜色
                    JsonObject config = new Gson().fromJson(response, JsonObject.class).getAsJsonObject("config");
                    // themeColor is sent without a leading '#', so one is added, turning "1E90FF"
                    // into "#1E90FF", the form Color.parseColor accepts. A missing "config" object
                    // or "themeColor" field throws and ends up in the catch block.
                    String themeColor = "#" + config.get("themeColor").getAsString();

                    TMSharedPUtil.saveTMThemeColor(SplashActivity.this, themeColor);
                    // When the flag is absent, TMEncryptBean.encrypt keeps whatever value it had.
                    if (config.has("isSupportedEncryption")) {
                        TMEncryptBean.encrypt = config.get("isSupportedEncryption").getAsBoolean();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any write or parse failure leads to the network error dialog.
                    onError(null, null);
                }
                // Set after success or failure alike, which lets the countdown be tapped.
                isLoaded = true;
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {

            }

            @Override
            public void onError(Object tag, Throwable cause) {
                // noNetWork shows at most one dialog, so failures in both getConfig and
                // getStartConfig still produce a single dialog.
                SplashActivity.this.noNetWork();
            }
        });
    }

    /**
     * Description: 请求开机图片配置
     */
    private void getStartConfig() {
        // Id of the last launch config received, sent back so the server sees what this device
        // last had.
        int id = TMSharedP.getInt(this, "tm_sp", SPF_START_ID);
        launchUrl = TMSharedP.getString(this, "tm_sp", SPF_LAUNCH_URL);
        // The cached image is shown at once, before the server replies, so the splash is not blank
        // while it waits.
        if (!TextUtils.isEmpty(launchUrl)) {
            Glide.with(this).load(launchUrl).into(mSecondLauncherIv);
        }
        TMAppAjaxModelImpl.getInstance(this).getStartConfig(id, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                JsonObject object = new Gson().fromJson(response, JsonObject.class);
                // Gson returns null for an empty response; in that case, or when there is no code,
                // a toast appears and the countdown still starts.
                if (object == null || !object.has("code")) {
                    Toast.makeText(SplashActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    showCountDownProgressView();
                } else {
                    int code = object.get("code").getAsInt();
                    if (200 == code) {
                        JsonObject data = object.getAsJsonObject("data");
                        if (data != null && data.has("app_start_image")) {
                            String url;
                            // The ratio is width divided by height. For 1080x1800 it is 0.6, above
                            // 0.580, so app_start_image_s is used. For 1080x1920 it is 0.5625, so
                            // app_start_image_m is used. For 1080x2340 it is about 0.46, so
                            // app_start_image is used. A variant that is missing or null falls
                            // through to the next one.
                            double ratio = getWHRatio();
                            if (ratio > 0.580 && data.has("app_start_image_s") && !data.get("app_start_image_s").isJsonNull())
                                url = data.get("app_start_image_s").getAsString();
                            else if (ratio > 0.510 && data.has("app_start_image_m") && !data.get("app_start_image_m").isJsonNull())
                                url = data.get("app_start_image_m").getAsString();
                            else if (!data.get("app_start_image").isJsonNull())
                                url = data.get("app_start_image").getAsString();
                            else
                                url = "";

                            // A relative path gets BASE_URL in front, so "/upload/a.jpg" becomes
                            // BASE_URL + "/upload/a.jpg"; an empty URL stays empty and nothing is
                            // downloaded.
                            if (!url.startsWith("http"))
                                if (!TextUtils.isEmpty(url))
                                    url = TMServerConfig.BASE_URL + url;
                                else
                                    url = "";
                            if (data.has("app_start_title") && !data.get("app_start_title").isJsonNull())
                                launchAdvertisingTitleAndroid = data.get("app_start_title").getAsString();
                            if (data.has("app_start_url") && !data.get("app_start_url").isJsonNull() && !TextUtils.isEmpty(data.get("app_start_url").getAsString())) {
                                // Only checks that "http" appears anywhere in the value, not that
                                // it starts with it.
                                if (data.get("app_start_url").getAsString().indexOf("http") != -1)
                                    launchAdvertisingLinksAndroid = data.get("app_start_url").getAsString();
                                else
                                    launchAdvertisingLinksAndroid = TMServerConfig.BASE_URL + data.get("app_start_url").getAsString();
                            }
                            // Must be read before showCountDownProgressView below, which turns the
                            // duration into milliseconds.
                            if (data.has("show_duration"))
                                advDuration = data.get("show_duration").getAsInt();
                            // Saving the id means the next launch sends it with the request.
                            if (data.has("id"))
                                TMSharedP.putInt(SplashActivity.this, "tm_sp", SPF_START_ID, data.get("id").getAsInt());
                            Log.d(TAG, "onNext:1 " + url);
                            if (!TextUtils.isEmpty(url)) {
                                Log.d(TAG, "onNext:2 " + url);
                                // download() saves the image as a file and passes it to
                                // SaveMapTarget instead of showing it directly; whether it is
                                // shown now depends on whether a cached image was already
                                // displayed.
                                Glide.with(SplashActivity.this).download(null).load(url).into(target);
                            }
                        }
                    } else if (501 == code) {
                        //用户信息过期，重新登录
                        Toast.makeText(SplashActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                        // Clears the saved user and opens the login screen; the countdown below
                        // still starts, because it runs for every code.
                        TMSharedPUtil.clearTMUser(SplashActivity.this);
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, UserCenterActivity.class));
                    } else if (object.has("msg") && !object.get("msg").isJsonNull())
                        Toast.makeText(SplashActivity.this, object.get("msg").getAsString(), Toast.LENGTH_LONG).show();

                    // Starts the countdown for every response that parsed and carried a code.
                    showCountDownProgressView();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {

            }

            @Override
            public void onError(Object tag, Throwable cause) {
                SplashActivity.this.noNetWork();
            }
        });
    }

    /**
     * Description: 检查是否有新版本
     */
    private void checkClientUpdate() {
        // Sends the installed version code with the platform name "Android".
        TMAppAjaxModel actModel = TMAppAjaxModelImpl.getInstance(this);
        version = TMAndroid.getVersionCode(this);
        actModel.checkUpdateClient(version, "Android", new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                String message = "";
                String remarks = "";
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                // An empty or code-less response is ignored, and UpdateInformation keeps its
                // current state.
                if (null == json) {
                    return;
                }
                if (!json.has("code")) {
                    return;
                }
                int code = json.get("code").getAsInt();
                if (200 == code) {
                    if (json.has("data")) {
                        if (json.has("msg") && !json.get("msg").isJsonNull())
                            message = json.get("msg").getAsString();
                        JsonObject jsonObject = json.get("data").getAsJsonObject();
                        if (jsonObject.has("is_force"))
                            isForce = jsonObject.get("is_force").getAsInt() > 0;
                        if (jsonObject.has("update_url") && !jsonObject.get("update_url").isJsonNull())
                            update_url = jsonObject.get("update_url").getAsString();
                        if (jsonObject.has("remarks") && !jsonObject.get("remarks").isJsonNull())
                            remarks = jsonObject.get("remarks").getAsString();
                        //判断软件版本号
                        if (jsonObject.has("version") && jsonObject.get("version").getAsInt() > version && !TextUtils.isEmpty(update_url)) {
                            //需要更新
                            if (isForce)
                                UpdateInformation.getInstance().setStatus(2);
                            else
                                UpdateInformation.getInstance().setStatus(1);

                            //更新标题
                            if (!TextUtils.isEmpty(message))
                                UpdateInformation.getInstance().setTitle(message);
                            // Reached only when the server version is higher than the installed
                            // one and update_url is non-empty. For example, installed 12 and
                            // server 13 with is_force 1 gives status 2, or status 1 with is_force
                            // 0. No dialog is shown here; the result is only stored.
                            UpdateInformation.getInstance().setContent(remarks);
                            UpdateInformation.getInstance().setUpdateUrl(update_url);
                        }
                    }
                }
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
            }

            // A failed version check is ignored, so it never blocks the splash.
            @Override
            public void onError(Object tag, Throwable cause) {

            }
        });
    }

    /**
     * Description: 显示网络错误弹框
     */
    private void noNetWork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("无可用网络").setMessage("网络好像有问题，现在去设置网络?");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SplashActivity.this.finish();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;

                    // API levels above 10 open Wi-Fi settings through the action; older ones name
                    // the WirelessSettings component directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                        intent = new Intent("android.settings.WIFI_SETTINGS");
                    else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    // If the settings screen cannot be started, the exception is swallowed and the
                    // activity still finishes.
                    SplashActivity.this.startActivity(intent);
                } catch (Exception e) { }

                SplashActivity.this.finish();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SplashActivity.this.finish();
                // After finishing, System.exit ends the whole process, not just this screen.
                System.exit(0);
            }
        });
        // Non-cancelable, so Back and outside taps do not close the dialog; only the two buttons
        // do.
        builder.setCancelable(false);
        // No dialog is shown on a finishing activity, and isShowErrorDialog makes sure only the
        // first failure shows one.
        if (!isFinishing()) {
            if (isShowErrorDialog)
                return;
            builder.show();
            isShowErrorDialog = true;
        }
    }

    /**
     * Builds the update dialog from isForce and update_url. Both versions open update_url in a
     * browser and then finish. The forced one cannot be cancelled and its decline button exits the
     * process, while the optional one's decline only closes the dialog.
     */
    private void showUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本");

        if (isForce) {
            builder.setCancelable(false);
            builder.setMessage("需要更新才能使用本软件");
            builder.setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(update_url));//Url 是要打开网页的地址
                        intent.setAction(Intent.ACTION_VIEW);
                        // If no app can open the URL, the exception is logged and the activity
                        // still finishes.
                        startActivity(intent); //启动浏览器
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SplashActivity.this.finish();
                }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                    System.exit(0);
                }
            });
        } else {
            builder.setMessage("新版本更新");
            builder.setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(update_url));//Url 是要打开网页的地址
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent); //启动浏览器
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SplashActivity.this.finish();
                }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Stored so onDestroy can dismiss it.
        updateDialog = builder.create();
        updateDialog.show();
    }

    private double getWHRatio() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // The cast avoids integer division, which would give 0 for any portrait screen; 1080 /
        // 1920.0 gives 0.5625.
        return screenWidth / (double) screenHeight;
    }

    /**
     * Minimal Glide target that receives the downloaded image file. Its lifecycle callbacks do
     * nothing, setRequest drops the request, and getRequest returns null, so no request is kept on
     * it.
     */
    class SaveMapTarget implements Target<File> {

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onLoadStarted(Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {

        }

        @Override
        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
            // Shows the new image only when no cached one was shown at startup; otherwise it
            // appears on the next launch.
            if (TextUtils.isEmpty(launchUrl))
                Glide.with(SplashActivity.this).load(resource.getPath()).into(mSecondLauncherIv);
            // The new path always replaces the stored one, whether or not it was shown.
            TMSharedP.putString(SplashActivity.this, "tm_sp", SPF_LAUNCH_URL, resource.getPath());
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Reports SIZE_ORIGINAL right away, so Glide starts the download at once and keeps the
            // file at full size.
            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {

        }

        @Override
        public void setRequest(Request request) {

        }

        @Override
        public Request getRequest() {
            return null;
        }
    }
}
