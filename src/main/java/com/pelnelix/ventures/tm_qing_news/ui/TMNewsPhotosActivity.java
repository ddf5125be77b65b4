/*
 * Shows one picture set, loaded by id and type, as a swipeable pager of photos with an optional
 * last page of related items, plus a bottom bar for comments, starring, sharing and an emoticon
 * panel. onCreate reads the id and type from intent extras, or from a JSON string when no id is
 * given, and then starts the details request. The response is kept in mDetails, which the intro
 * text, comment sending, starring, sharing and the comments screen all read, so those actions do
 * nothing until the first load succeeds. mType 1 selects the information endpoints and any other
 * value selects the theme endpoints. Every subscription goes into disposables, which onDestroy
 * clears.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.PhotosPagerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Logger;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetails;
import com.pelnelix.ventures.tm_qing_news.pojo.PhotoItem;
import com.pelnelix.ventures.tm_qing_news.pojo.PhotoItemWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TMNewsPhotosActivity extends TMActivity {

    /**
     * Intent extra keys. The id defaults to -1, which triggers the JSON parameter fallback in
     * onCreate.
     */
    public static final String INFORMATION_TYPE = "information_type";
    public static final String INFORMATION_ID = "information_id";

    /**
     * Holds every request subscription made here so onDestroy can dispose of them together.
     */
    private Disposables disposables = new Disposables();

    private ViewPager mViewPager;
    private TextView tvIntro;
    private TextView tvOriginal;
    private ImageView imvCollect;
    private ImageView imvEoji;
    private LinearLayout emojiContent;
    private EditText etInput;
    private TextView tvPinglunNum;
    private ViewGroup bottomContainer;

    /**
     * Emoticon and keyboard panel built by initEmoji. onBackPressed and setEmoji both go through
     * it.
     */
    private Kb mKb;
    private XEmoticon xEmoticon;

    private PhotosPagerAdapter adapter;

    private int informationId;
    /**
     * 1 routes every request to the information endpoints; any other value routes it to the theme
     * endpoints.
     */
    private int mType;

    /**
     * Latest details from the server. Null until the first successful response; the comment,
     * share, star and comment-list actions return early while it is null.
     */
    private InformationDetails mDetails;

    /**
     * Index of the last selected page, starting at 0. Used to reset the previous page's fragment
     * when the user swipes away from it.
     */
    private int mPreviousPos;

    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_photos);

        TMStatusBarUtil.translucentStatusBar(this, true);
        // Pads the title bar by the status bar height so it sits below the translucent status bar
        // instead of under it.
        findViewById(R.id.title_container).setPadding(0, (int) CommonUtils.getStatusBarHeight(this), 0, 0);

        mViewPager = findViewById(R.id.view_pager);

        tvIntro = findViewById(R.id.intro);
        tvOriginal = findViewById(R.id.original);
        imvCollect = findViewById(R.id.collect);
        imvEoji = findViewById(R.id.emoji);
        emojiContent = findViewById(R.id.fl_emoji);
        etInput = findViewById(R.id.et_input);
        tvPinglunNum = findViewById(R.id.pinglun_num);
        bottomContainer = findViewById(R.id.bottomContainer);
        tvTitle = findViewById(R.id.tvTitle);

        imvCollect.setOnClickListener(this);
        imvEoji.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_pinlun).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        // Enter sends the comment only on key-up, and returning true consumes that event. Key-down
        // events return false and pass through.
        etInput.setOnKeyListener((v, keyCode, event) -> {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                sendComment();
                result = true;
            }
            return result;
        });

        informationId = getIntent().getIntExtra(INFORMATION_ID, -1);
        // With no type extra, the type defaults to 1, the information endpoints.
        mType = getIntent().getIntExtra(INFORMATION_TYPE, 1);

        if (informationId == -1) {
            // 未传入id时，从paramStr或multi_window_arguments解析参数
            String parmStr = getIntent().getStringExtra("paramStr");
            // paramStr wins when it is non-empty; otherwise the multi-window argument string is
            // parsed instead.
            parmStr = TextUtils.isEmpty(parmStr) ? getIntent().getStringExtra("multi_window_arguments") : parmStr;
            Star star = JsonUtils.fromJson(parmStr, Star.class);
            // Both fields must be non-zero. Otherwise the screen toasts and finishes, returning
            // before any request or emoticon setup runs.
            if (star != null && star.informationId != 0 && star.picType != 0) {
                informationId = star.informationId;
                mType = star.picType;
            } else {
                ToastUtils.showToast(this, "参数错误");
                finish();
                return;
            }
        }

        // The first load builds the pager and records a footprint. The view counter is incremented
        // once per creation.
        getPicsData(true);
        incNum("scan_num");

        initEmoji();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads details without rebuilding the pager, so only mDetails
        // and the comment count are refreshed.
        getPicsData(false);
    }

    @Override
    public void onBackPressed() {
        // Back reaches the activity only when the panel reports it did not handle the press.
        if (!mKb.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are disposed first so their callbacks cannot touch views after
        // destruction.
        disposables.clear();
        if (TrackHelper.isInit()) {
            TrackHelper.getInstance().trackDetailPageDisappear("info_" + informationId);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.emoji) {
            setEmoji();
        } else if (id == R.id.collect) {
            handleStar();
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.rl_pinlun) {
            // Passes the loaded details and the type so the comment list uses the same endpoint
            // family.
            if (mDetails != null) {
                Intent intent = new Intent(this, TMPhotosCommentsActivity.class);
                intent.putExtra("comment_info", mDetails);
                intent.putExtra("comment_type", mType);
                startActivity(intent);
            }
        } else if (id == R.id.share) {
            if (mDetails == null || adapter == null) {
                return;
            }
            // 不可以转载的就不可以分享
            if (mDetails.isReprint != 1) {
                Toast.makeText(TMNewsPhotosActivity.this, "此图集不可分享", Toast.LENGTH_SHORT).show();
                return;
            }
            // The trailing related-items page carries a null photoItem, so tapping share on it
            // does nothing.
            PhotoItemWarp itemWarp = adapter.getItemData(mViewPager.getCurrentItem());
            if (itemWarp.photoItem != null) {
                PhotoItem item = itemWarp.photoItem;
                TMLinkShare linkShare = new TMLinkShare();
                // Uses the photo's intro as the description, or its title when the intro is empty;
                // both get a leading space. For example, intro "" and title "Sunset" give "
                // Sunset".
                linkShare.setDescription(TextUtils.isEmpty(item.intro) || "".equals(item.intro) ? " " + item.title : " " + item.intro);
                linkShare.setTitle(" " + item.title);
                linkShare.setThumb(item.imgPath);
                linkShare.setUrl(item.imgPath);
                TMShareUtil.getInstance(this).shareLink(linkShare, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The forward counter rises only when the share completes; errors and
                        // cancels are ignored.
                        incNum("forward_num");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // The share statistic is sent as soon as the share sheet opens, whatever its
                // outcome.
                UIUtils.shareStatistics(mDetails.informationId, "info");
            }

        }
    }

    /**
     * 累加指定类型的计数
     */
    private void incNum(String type) {
        // Adds 1 to the named counter for this item and type, tracking the returned request.
        disposables.add(UIUtils.incNum(this, informationId, type, mType, 1));
    }

    /**
     * 请求数据
     *
     * @param needInit 是否需要初始化布局
     */
    private void getPicsData(boolean needInit) {
        // 用户id
        int memberId = ServerConfig.getUserId(this);
        // mType picks the endpoint pair. The member id is sent with the request, and the returned
        // starId tells whether this member has starred the set.
        Disposable disposable = (mType == 1 ? Api.getInstance().service.getInfoDetails(informationId, memberId) :
                Api.getInstance().service.getThemeInfoDetails(informationId, memberId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mDetails = result.details;
                    // The comment count is refreshed on every load, including reloads from
                    // onRestart.
                    tvPinglunNum.setText(String.valueOf(mDetails.commentCount));
                    if (needInit) {
                        initVp(result.details.imgArray, result.details.aboutList);
                        // A non-zero starId means already starred, and the icon is chosen from
                        // that.
                        setCollectView(mDetails.starId != 0);
                        //添加足迹
                        Star star = new Star();
                        star.informationId = mDetails.informationId;
                        star.picType = mType;
                        // Records the set in the footprint history. The title is passed for both
                        // text arguments.
                        FootprintUtils.addPicFootprint(star, mType, this, informationId,
                                mDetails.informationTitle, mDetails.informationTitle);
                    }
                }, throwable -> {
                    // A failure toasts only on the first load; reload failures are just logged.
                    if (needInit) {
                        Toast.makeText(TMNewsPhotosActivity.this, "此图集已删除", Toast.LENGTH_SHORT).show();
                    }
                    throwable.printStackTrace();
                });
        disposables.add(disposable);

    }

    /**
     * 初始表情键盘
     */
    private void initEmoji() {
        // Registers both resolver factories so text in the input can render emoticons from either
        // set.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        ArrayList<Emoticon> defEmos = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhEmos = XlhEmoticonUtils.getEmoticonList();
        // Each emoticon set becomes a page set of seven columns with its own tab icon.
        PageSet defPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defEmos)
                .setIcon(R.mipmap.d_weixiao)
                .build();
        PageSet xlhPageSet = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(xlhEmos)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();

        // Page sets appear in the order they are added: the default set first, then the second
        // set. The panel is attached to emojiContent.
        mKb = new Kb.Builder(this)
                .addPageSet(defPageSet)
                .addPageSet(xlhPageSet)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int pagerIndex, int position) {
                        // A tapped emoticon is inserted into the comment input.
                        xEmoticon.insert2View(etInput, emoticon);
                    }

                    @Override
                    public void onOperation(String operation) {
                        // Only the delete operation is handled; it removes from the input. Other
                        // operation strings are ignored.
                        if ("DELETE_OPERATION".equals(operation)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(emojiContent)
                .build();
    }

    /**
     * 初始化vp
     */
    private void initVp(List<PhotoItem> list, ArrayList<Information> aboutList) {
        // Builds one wrapper per photo, then one extra wrapper holding only the related list. That
        // extra page is how later code tells the related-items page apart.
        List<PhotoItemWarp> data = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            // The page listener is added after setCurrentItem(0), so page 1's caption must be set
            // here directly.
            showInfo(1, list.get(0).intro);
            for (PhotoItem item : list) {
                data.add(new PhotoItemWarp(item, null));
            }
        }
        if (aboutList != null && !aboutList.isEmpty()) {
            // 需要额外添加一条数据到末尾
            data.add(new PhotoItemWarp(null, aboutList));
        }

        adapter = new PhotosPagerAdapter(getSupportFragmentManager(), data);
        // Keeps up to three pages on each side alive, so nearby fragments keep their state while
        // swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 每次当position改变时，把之前的状态重置
                if (mPreviousPos != -1 && mPreviousPos != position) {
                    // Gets the fragment at the old position from the adapter and resets it if it
                    // is a photo fragment, for example to clear a zoomed image.
                    Object fragment = adapter.instantiateItem(mViewPager, mPreviousPos);
                    if (fragment instanceof TMNewsPhotosFragment) {
                        ((TMNewsPhotosFragment) fragment).resetView();
                    }
                }
                mPreviousPos = position;

                PhotoItemWarp itemWarp = adapter.getItemData(position);
                if (itemWarp.photoItem != null) {
                    // Converts the 0-based position to the 1-based counter shown to the user.
                    showInfo(position + 1, itemWarp.photoItem.intro);

                    tvTitle.setText(R.string.tm_qing_news_photos_news);
                    bottomContainer.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText("推荐");
                    // On the related-items page the bar is INVISIBLE rather than GONE, so it still
                    // keeps its space in the layout.
                    bottomContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds "n/total" plus an optional [原创] tag and the caption. For example, position 2 of 5
     * images with isOriginal 1 and caption "Bridge" gives "2/5[原创]Bridge". The total counts only
     * the images, not the related page. tvOriginal shows originalIntro for originals or
     * originalUrl otherwise, in full-width parentheses, and is hidden when that text is empty.
     */
    private void showInfo(int position, String intro) {
        StringBuilder builder = new StringBuilder()
                .append(position).append("/").append(mDetails.imgArray.size());
        if (mDetails.isOriginal == 1) {
            builder.append("[原创]");
            if (!TextUtils.isEmpty(mDetails.originalIntro)) {
                tvOriginal.setVisibility(View.VISIBLE);
                tvOriginal.setText(String.format(Locale.CHINESE, "（%s）", mDetails.originalIntro));
            } else {
                tvOriginal.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(mDetails.originalUrl)) {
                tvOriginal.setVisibility(View.VISIBLE);
                tvOriginal.setText(String.format(Locale.CHINESE, "（%s）", mDetails.originalUrl));
            } else {
                tvOriginal.setVisibility(View.GONE);
            }
        }
        builder.append(intro);
        tvIntro.setText(builder);
    }

    /**
     * 表情按钮点击
     */
    private void setEmoji() {
        // Each of the three state codes picks one transition and sets the icon for the next tap;
        // any other state does nothing.
        int kbState = mKb.getKbState();
        if (kbState == 100) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.showKb(); // 显示键盘
        } else if (kbState == 101) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_biaoqing);
            mKb.openSoftKeyboard(etInput); // 打开键盘
        } else if (kbState == 102) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.closeSoftKeyboard(); // 隐藏键盘
        }
    }

    /**
     * 设置图标
     */
    private void setCollectView(boolean isCollect) {
        if (isCollect) {
            // star2 marks a starred set and star1 an unstarred one.
            imvCollect.setImageResource(R.mipmap.tm_qing_news_star2);
        } else {
            imvCollect.setImageResource(R.mipmap.tm_qing_news_star1);
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        String content = etInput.getText().toString();
        // Empty input is ignored. Sending also stops when details have not loaded or
        // CommonUtils.toLogin returns no user.
        if (!TextUtils.isEmpty(content)) {
            if (mDetails == null) return;
            TMUser user = CommonUtils.toLogin(this);
            if (user == null) return;
            int mid = user.getMember_id();

            // The input is cleared before the request, so the typed text is lost even if sending
            // fails.
            etInput.setText(null);
            Disposable disposable = (mType == 1 ? Api.getInstance().service.sendComment(TMSharedPUtil.getTMToken(this), mDetails.informationId, mid, content, null) :
                    Api.getInstance().service.sendThemeComment(TMSharedPUtil.getTMToken(this), mDetails.informationId, mid, content, null))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Only code 200 counts as success. It bumps the local comment count
                        // without a reload; any other code shows the server's message.
                        if (result.code != 200) {
                            ToastUtils.showToast(TMNewsPhotosActivity.this, result.message);
                        } else {
                            tvPinglunNum.setText(String.valueOf(++mDetails.commentCount));
                            Toast.makeText(TMNewsPhotosActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        Toast.makeText(TMNewsPhotosActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    });
            disposables.add(disposable);
        }
    }

    /**
     * 处理收藏
     */
    private void handleStar() {
        if (mDetails == null) return;
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) return;
        int mid = user.getMember_id();

        Observable<BaseResult> ob;
        // starId 0 means add, anything else means delete. The add call sends the id and type as
        // JSON, and the theme variant takes the flag as the string "true" rather than a boolean.
        if (mDetails.starId == 0) {
            Star star = new Star();
            star.informationId = mDetails.informationId;
            star.picType = mType;
            ob = mType == 1 ? Api.getInstance().service.addStar(mDetails.informationId, mid, true, null, JsonUtils.toJson(star), 2) :
                    Api.getInstance().service.addThemeStar(mDetails.informationId, mid, "true", null, JsonUtils.toJson(star), 2);
        } else {
            ob = mType == 1 ? Api.getInstance().service.deleteStar(mDetails.informationId, mid) :
                    Api.getInstance().service.deleteThemeinStar(mDetails.informationId, mid);
        }

        Disposable disposable = ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code != 200) {
                        ToastUtils.showToast(TMNewsPhotosActivity.this, result.message);
                        return;
                    }
                    // Toggles the local state without reloading. starId is set to 1 only as a
                    // marker, and starCount moves by one in the matching direction.
                    if (mDetails.starId > 0) {
                        mDetails.starId = 0;
                        --mDetails.starCount;
                        ToastUtils.showToast(this, "取消收藏成功");
                    } else {
                        ToastUtils.showToast(this, "收藏成功");
                        mDetails.starId = 1;
                        ++mDetails.starCount;
                    }
                    setCollectView(mDetails.starId != 0);
                }, throwable -> {
                    throwable.printStackTrace();
                    Logger.e("点赞或取消操作失败");
                });
        disposables.add(disposable);

        // The star statistic is sent on every tap right after the request starts, before its
        // result is known.
        UIUtils.collectStatistics(mDetails.informationId, "info");
    }

}
