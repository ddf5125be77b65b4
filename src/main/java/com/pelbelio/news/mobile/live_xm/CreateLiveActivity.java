/*
 * Lets a user fill in a form for a new live broadcast (title, summary, start and end time,
 * category, 16:9 cover image and map location) and submits it as one multipart request. Categories
 * are fetched at creation and turned into a list dialog whose choice sets currentCategoryId. The
 * time picker is rebuilt on each tap, and onDateSet writes start or end depending on the row in
 * currentTimeLayout. Cover selection runs a permission check, then the album dialog, then the crop
 * screen, and stores the cropped path as the cover view's tag, which create() later uploads. A
 * separate callback chain logs in to a streaming API, creates a room and stores its push and
 * playback URLs in fields.
 */
package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.entity.LiveType;
import com.pelbelio.news.mobile.base.event.LiveCreatedEvent;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.rep.LiveRep;
import com.pelbelio.news.mobile.base.rep.LiveTypeRep;
import com.pelbelio.news.mobile.base.uicore.util.ImageLoadUtil;
import com.pelbelio.news.mobile.base.uicore.widget.CImageView;
import com.pelbelio.news.mobile.base.uicore.widget.dialog.DialogUtil;
import com.pelbelio.news.mobile.base.uicore.widget.dialog.LoadingDialog;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.util.log.LogUtil;
import com.pelbelio.news.mobile.live_xm.crop.UCrop;
import com.pelbelio.news.mobile.live_xm.lbs.MapAddressActivity;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.model.Output;
import com.dorvimex.flive.model.RoomDetail;
import com.dorvimex.flive.model.RoomId;
import com.dorvimex.flive.model.UserLogin;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateLiveActivity extends AppCompatActivity implements View.OnClickListener, OnDateSetListener {

    private FrameLayout typeLayout;
    private CImageView coverImg;
    private FrameLayout getCoverImg;
    private TextView typeTv;
    private FrameLayout titleLayout;
    private FrameLayout descLayout;
    private FrameLayout startTimeLayout;
    private TextView startTimeTv;
    private FrameLayout endTimeLayout;
    private TextView endTimeTv;
    private FrameLayout locationLayout;
    private TextView locationTv;
    /**
     * Remembers which time row opened the picker, so onDateSet knows whether to set start or end.
     * It is compared by reference with startTimeLayout and endTimeLayout.
     */
    private View currentTimeLayout;
    private Dialog typeDiaLog;
    /**
     * File for a camera or album image. Each time the album dialog opens it is replaced with a new
     * timestamped file on external storage, and it is deleted whenever a launched activity returns
     * a non-OK result.
     */
    private File coverFile;
    LoadingDialog loadingDialog = null;
    /**
     * Rebuilt by initPicker on every time-row tap, so its title, initial value and minimum match
     * the row that was tapped.
     */
    TimePickerDialog mPickerDialog;

    private View     getCoverLayout;

    /**
     * Formats picked times as year-month-day hour:minute. This formatted label text, not the
     * millisecond value, is what create() sends as start_time and end_time.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Epoch milliseconds picked in the time dialog. Zero means no start has been chosen yet, and
     * that blocks opening the end picker.
     */
    private long     start;
    private long     end;
    /**
     * Id of the chosen category. create() treats zero as no choice.
     */
    private int      currentCategoryId;
    /**
     * Latitude, longitude and address are filled from the map screen's result. create() rejects
     * the form if either coordinate is zero.
     */
    double   lat;
    double   lng;
    String   address;


    /**
     * Filled by the room chain: room_id comes from createRoom, push_url is the stream input, and
     * live_url joins the output addresses with commas.
     */
    private String push_url;
    private String live_url;
    private String room_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoa01_activity_create_live);
        try {
            // Tints the create button with the stored theme color. If the color string is missing
            // or malformed, Color.parseColor throws; the exception is caught and the default
            // background stays.
            findViewById(R.id.create_btn).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(CreateLiveActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));

        // Pre-creates an empty timestamped jpg in the image cache. getPermisson later points
        // coverFile at external storage instead.
        coverFile = new File(BaseKit.getImgCacheDir() + "/" + System.currentTimeMillis() + ".jpg");
        try {
            coverFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadingDialog = new LoadingDialog(this);
        typeLayout = (FrameLayout) findViewById(R.id.type_layout);
        coverImg = (CImageView) findViewById(R.id.cover_img);
        getCoverImg = (FrameLayout) findViewById(R.id.get_cover_img);

        getCoverLayout = (FrameLayout) findViewById(R.id.get_cover_layout);
        typeTv = (TextView) findViewById(R.id.type_tv);
        titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        descLayout = (FrameLayout) findViewById(R.id.desc_layout);
        startTimeLayout = (FrameLayout) findViewById(R.id.start_time_layout);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeLayout = (FrameLayout) findViewById(R.id.end_time_layout);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        locationLayout = (FrameLayout) findViewById(R.id.location_layout);
        locationTv = (TextView) findViewById(R.id.location_tv);

        // The create button and every form row route through onClick below. Both back controls
        // only finish the activity.
        findViewById(R.id.create_btn).setOnClickListener(this);
        getCoverLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLiveActivity.this.finish();
            }
        });
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLiveActivity.this.finish();
            }
        });
        // Fetches categories right away so the type dialog already exists when the user taps the
        // type row.
        getLivetype();
    }

    /**
     * Looks the view up on each call instead of caching it in a field.
     */
    private EditText getTitleEt() {
        return (EditText) findViewById(R.id.title_et);
    }

    private EditText getDescEt() {
        return (EditText) findViewById(R.id.desc_et);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_btn) {
            create();

        } else if (id == R.id.get_cover_layout) {
            getPermisson();
        } else if (id == R.id.type_layout) {
            // If the category list has not loaded yet, or its fetch failed, this tap retries the
            // fetch instead of showing a dialog. The user must tap again after the list arrives.
            if (typeDiaLog == null) {
                getLivetype();
                return;
            }
            typeDiaLog.show();
        } else if (id == R.id.start_time_layout) {
            // The start picker opens at the current moment and does not allow earlier times.
            long now = System.currentTimeMillis();
            initPicker("直播开始时间", Type.MONTH_DAY_HOUR_MIN, now, now);
            currentTimeLayout = v;
            mPickerDialog.show(getSupportFragmentManager(), "all");
        } else if (id == R.id.end_time_layout) {
            // The end picker needs a start time and uses it as both the initial value and the
            // minimum, so an end before the start cannot be picked.
            if (start <= 0) {
                ToastUtil.showToast("请选择直播开始时间");
                return;
            }
            initPicker("直播结束时间", Type.MONTH_DAY_HOUR_MIN, start, start);
            currentTimeLayout = v;
            mPickerDialog.show(getSupportFragmentManager(), "all");
        } else if (id == R.id.location_layout) {
            // The picked location comes back in onActivityResult under request code 10001.
            Intent intent = new Intent();
            intent.setClass(this,
                            MapAddressActivity.class);
            startActivityForResult(intent,
                                   10001);
        }
    }

    /**
     * Builds a fresh picker with the given title, wheel type, initial time and minimum time. The
     * maximum is ten years ahead: 3600*24*365*10*1000 = 315,360,000,000 ms. The first operand is
     * cast to long because this value exceeds the int range.
     */
    private void initPicker(String title, Type type, long current, long min) {
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId(title)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(min)
                .setMaxMillseconds(System.currentTimeMillis() + ((long)3600 * 24 * 365 * 10 * 1000))
                .setCurrentMillseconds(current)
                .setThemeColor(getResources().getColor(R.color.higgess_news_base_app_blue_color))
                .setType(type)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.higgess_news_base_text_color666))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.higgess_news_base_app_blue_color))
                .setWheelItemTextSize(12)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Which field changes depends on the row that onClick stored in currentTimeLayout. The
        // matching label then shows the value through format.
        if (currentTimeLayout == startTimeLayout) {
            start = millseconds;
            startTimeTv.setText(format.format(new Date(start)));
        } else if (currentTimeLayout == endTimeLayout) {
            end = millseconds;
            endTimeTv.setText(format.format(new Date(end)));
        }
    }

    private void create() {
        // Checks fields in a fixed order and stops at the first failure with a toast: title,
        // summary, start, end, category, cover, location, then duration.
        String title = getTitleEt().getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast("请输入直播标题");
            return;
        }
        String desc = getDescEt().getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast("请输入直播简介");
            return;
        }
        // Start and end are checked through their labels, which only onDateSet fills.
        String startTime = startTimeTv.getText().toString();
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.showToast("请选择开始时间");
            return;
        }
        String endTime = endTimeTv.getText().toString();
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showToast("请选择结束时间");
            return;
        }

        if (currentCategoryId == 0) {
            ToastUtil.showToast("请选择直播分类");
            return;
        }
        // Only handleCropResult sets this tag, so null means no cropped cover has been chosen yet.
        Object tag = coverImg.getTag();
        if (tag == null) {
            ToastUtil.showToast("请选择直播封面");
            return;
        }
        // A zero in either coordinate counts as no location. Zero is also the default when the map
        // result omits a coordinate.
        if (lat == 0 || lng == 0) {
            ToastUtil.showToast("无效的位置");
            return;
        }
        // Requires end to be more than one minute after start. For example, start 10:00 and end
        // 10:01 gives exactly 60,000 ms and is rejected; end 10:02 passes.
        if (end - start <= (60 * 1000)) {
            ToastUtil.showToast("结束时间不能早于开始时间");
            return;
        }



        // The tag holds the cropped file path. Concatenating it with an empty string turns it into
        // a String for the File constructor.
        File coverfile = new File(coverImg.getTag() + "");

        // With no stored user, user_id stays 0 and reporter stays null, which toBody sends as two
        // spaces.
        TMUser tmUser = TMSharedPUtil.getTMUser(CreateLiveActivity.this);
        int user_id = 0;
        String reporter = null;

        if(tmUser != null){
            user_id = tmUser.getMember_id();
            reporter = tmUser.getMember_name();
        }

        // Each form field is sent as a text/plain part keyed by the server's field name.
        HashMap<String, RequestBody> maps = new HashMap<String, RequestBody>();
        maps.put("user_id", toBody(user_id+""));
        maps.put("channel_id", toBody(BaseKit.getChannel_id()));
        maps.put("title", toBody(title));
        maps.put("summary", toBody(desc));
        maps.put("start_time", toBody(startTime));
        maps.put("end_time", toBody(endTime));
        maps.put("longitude", toBody(lng + ""));
        maps.put("latitude", toBody(lat + ""));
        // A missing address is replaced with a fixed placeholder, and the field keeps it for later
        // submits.
        if (TextUtils.isEmpty(address)) {
            address = "未知地址";
        }
        maps.put("address", toBody(address));
        maps.put("reporter", toBody(reporter));

        maps.put("category_id", toBody(currentCategoryId + ""));
        // The cover is sent as the fm_img file part under a fixed file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("fm_img",
                                                                    "temg.jpg",
                                                                    RequestBody.create(MediaType.parse("multipart/form-data"),
                                                                                       coverfile));
        // The dialog is dismissed in both onNext and onError.
        loadingDialog.show();
        // The request runs on a new thread, and the callbacks come back on the main thread so they
        // can touch views and show toasts.
        NetworkManager.getInstance().create(ILiveService.class).createQiniuLive(maps,part)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveRep>() {
            @Override
            public void onCompleted() {
                LogUtil.d("test","onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showToast("创建直播失败，请重试");
                LogUtil.d("test","onError");
                e.printStackTrace();
            }

            @Override
            public void onNext(LiveRep rep) {
                loadingDialog.dismiss();
                // Only a response whose ret flag is true posts LiveCreatedEvent on the default bus
                // and closes the screen. Any other response leaves the form open and shows no
                // message.
                if(rep.isRet()){
                    EventBus.getDefault().post(new LiveCreatedEvent());

                    CreateLiveActivity.this.finish();
                }
                LogUtil.d("test","onNext");
            }
        });

    }

    private void getLivetype() {

        // Fetches categories for the current channel and user. onNext builds a new typeDiaLog each
        // time, so every call replaces the dialog.
        Observable<LiveTypeRep> obs = NetworkManager.getInstance().create(ILiveService.class).getLiveTypeList(BaseKit.getChannel_id(),BaseKit.getUser_id());
        obs.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveTypeRep>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("test","onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("获取直播分类失败，请重试");
                        LogUtil.d("test","onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LiveTypeRep rep) {
                        LogUtil.d("test","onNext");
                        initListDialog(rep.getData());

                    }
                });


    }

    /**
     * Empty or null input becomes two spaces, so no part is sent with an empty body. For example,
     * a null reporter is sent as two spaces.
     */
    private static RequestBody toBody(String s) {
        if(TextUtils.isEmpty(s)){
            s = "  ";
        }
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 is an album pick, 10000 means the image is already at coverFile's
        // path, 69 is the crop result and 10001 is the map location.
        if (resultCode == Activity.RESULT_OK) {
            String filePath = null;
            if (requestCode == 100) {
                // The album result lists paths under select_result, and only the first path is
                // cropped.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                filePath = list.get(0);
                startCrop(filePath);
            } else if (requestCode == 10000) {
                filePath = coverFile.getAbsolutePath();
                startCrop(filePath);
            } else if (requestCode == 69) {
                handleCropResult(data);
            } else if (requestCode == 10001) {
                // Missing coordinates default to 0, which create() then rejects.
                lat = data.getDoubleExtra("lat",0);
                lng = data.getDoubleExtra("lng",0);
                address = data.getStringExtra("addr");
                locationTv.setText(address);
            }

        } else {
            // Any cancelled or failed result, whatever its request code, deletes the current
            // coverFile if it exists.
            if (coverFile != null && coverFile.exists()) {
                coverFile.delete();
            }
        }
    }

    private void startCrop(String filePath) {
        // Builds a file URI from the raw path and asks the crop screen for a fixed 16:9 ratio with
        // the maximum size option set. Its result comes back under code 69.
        Uri uri = Uri.parse("file://" + filePath);
        Intent intent = new Intent();
        intent.setClass(this, CropActivity.class);
        intent.putExtra("com.pelbelio.news.mobile.live_xm.InputUri", uri);
        intent.putExtra("com.pelbelio.news.mobile.live_xm.AspectRatioSet", true);
        intent.putExtra("com.pelbelio.news.mobile.live_xm.AspectRatioX", 16f);
        intent.putExtra("com.pelbelio.news.mobile.live_xm.AspectRatioY", 9f);
        intent.putExtra("com.pelbelio.news.mobile.live_xm.MaxSizeSet",true);

        startActivityForResult(intent, 69);
    }


    private void handleCropResult(@NonNull Intent result) {

        final Uri resultUri = UCrop.getOutput(result);

        if (resultUri != null) {
            // Decodes the URI path into a plain file path. The placeholder is then hidden, the
            // image loads from a file URI, and the path is stored as the tag that create()
            // uploads.
            String resultPath = Uri.decode(resultUri.getEncodedPath());
            getCoverImg.setVisibility(View.INVISIBLE);

            String uri = "file://" + resultPath;

            ImageLoadUtil.loadCommonImg(coverImg, uri);
            coverImg.setTag(resultPath);
        }
    }

    private void initListDialog(final List<LiveType> list) {
        typeDiaLog = new DialogUtil(CreateLiveActivity.this).createListDialog(new DialogUtil.DialogItemClickListener() {
            @Override
            public void itemClicked(int position) {
                // Stores the chosen LiveType as the label's tag and its id in currentCategoryId,
                // which create() requires to be non-zero.
                typeTv.setText(list.get(position).getName());
                typeTv.setTag(list.get(position));
                currentCategoryId = list.get(position).getId();
            }
        }, list);
    }

    private void login2FL(){
        // A successful login goes on to createRoom. Failures are only logged or shown as a toast.
        FLApiManager.getInstance(CreateLiveActivity.this).loginOtherItem("2", "演示账号", "YOUR_FL_USER", "YOUR_FL_SECRET", new BaseCallBack<BaseMain<UserLogin>>() {
            @Override
            public void onSuccess(BaseMain<UserLogin> result) {
                createRoom();
            }

            @Override
            public void onError(String error) {
                Log.i("s",error);
            }

            @Override
            public void tips(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onCompleted() {
                Log.i("s","onCompleted");
            }
        });
    }

    //请求推流地址
    private String requestPublishURL() {
        // Sends a POST and returns the body as a String only when the status is 200 and
        // Content-Length is positive. Any other case returns null, and an exception also shows a
        // toast.
        try {
            // Your App Server
            URL url = new URL("Your app server");
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(10 * 1000);

            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                int totalLen = connection.getContentLength();
                if (totalLen > 0) {
                    InputStream inputStream = connection.getInputStream();
                    byte[] result = new byte[totalLen];
                    // A single read call fills a buffer sized from Content-Length, so the returned
                    // string holds only the bytes that this one call delivered.
                    int readLen = inputStream.read(result);
                    inputStream.close();
                    if (readLen > 0) {
                        return new String(result, 0, readLen);
                    }
                }
            }
        }catch (Exception e){
            ToastUtil.showToast("Network error!");
            return null;
        }
        return null;
    }

    /**
     * 创建房间
     */
    private void createRoom() {
        // The room name is news_room_ followed by the current millisecond time. On success the
        // returned room_id is stored and passed to getDetail.
        FLApiManager.getInstance(CreateLiveActivity.this).createLiveRoom("news_room_"+System.currentTimeMillis(), new BaseCallBack<BaseMain<RoomId>>() {
            @Override
            public void onSuccess(BaseMain<RoomId> result) {
                //创建房间成功后返回一个当前房间的房间号
                room_id = result.getParams().getRoom_id();
                getDetail(room_id);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(error);
            }

            @Override
            public void tips(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void getDetail(String roomId){
        FLApiManager.getInstance(CreateLiveActivity.this).liveRoomDetail(roomId, new BaseCallBack<BaseMain<RoomDetail>>() {
            @Override
            public void onSuccess(BaseMain<RoomDetail> result) {
                // push_url takes the stream's input address.
                push_url = result.getParams().getStream_url().getInput();

                Output output = result.getParams().getStream_url().getOutput();
                // live_url joins the non-empty flv, m3u8 and rtmp outputs in that order, separated
                // by commas. If only flv and m3u8 are set, the result ends with a comma, as in
                // a,b, .
                StringBuffer urlTemp = new StringBuffer();
                if(!TextUtils.isEmpty(output.getFlv())){
                    urlTemp.append(output.getFlv());
                    urlTemp.append(",");
                }
                if(!TextUtils.isEmpty(output.getM3u8())){
                    urlTemp.append(output.getM3u8());
                    urlTemp.append(",");
                }
                if(!TextUtils.isEmpty(output.getRtmp())){
                    urlTemp.append(output.getRtmp());
                }
                live_url = urlTemp.toString();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(error);
            }

            @Override
            public void tips(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void getPermisson() {
        // On API 23 and up, the album dialog opens only if camera, storage-read and record-audio
        // are all granted. Otherwise the code requests camera and storage-read under code 1024,
        // and onRequestPermissionsResult continues from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int j = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int k = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

            if (i != PackageManager.PERMISSION_GRANTED || j != PackageManager.PERMISSION_GRANTED|| k != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                                                  new String[]{
                                                          Manifest.permission.CAMERA,
                                                          Manifest.permission.READ_EXTERNAL_STORAGE
                                                  }, 1024);

            } else {
                // Each opening points coverFile at a new timestamped jpg in the external storage
                // root. The dialog receives that file and request code 100.
                String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                coverFile = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                AlbumDialog dialog = new AlbumDialog(this);
                dialog.createAlbumDialog(this, coverFile, 100).show();
            }

        } else {
            // Below API 23, permissions are granted at install time, so the dialog opens directly.
            String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            coverFile = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
            AlbumDialog dialog = new AlbumDialog(this);
            dialog.createAlbumDialog(this, coverFile, 100).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // Both requested permissions must be granted. A denial, or an empty result from a
            // cancelled request, shows a toast instead of opening the dialog.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                coverFile = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                AlbumDialog dialog = new AlbumDialog(this);
                dialog.createAlbumDialog(this, coverFile, 100).show();
            } else {
                ToastUtil.showToast("需要获取相关权限");
            }
        }

    }

}
