/*
 * Shows an item's header details and its paged comment list, and lets the user post comments, like
 * comments and like the item itself. The InformationDetails and the type flag arrive through the
 * intent; in every request, mType 1 selects the information endpoints and any other value the
 * theme endpoints. onCreate must run initViews first, because it finds the views that the
 * recycler, refresh and emoticon setup use; loadData then fetches page mPage. Likes change local
 * counts and the CheckBox only after the server answers with code 200. All subscriptions go into
 * one Disposables collector, which is cleared in onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.CommentsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.Logger;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetails;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.SubCommentsDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TMPhotosCommentsActivity extends TMActivity {
    /**
     * Intent extra keys: INFO holds a Parcelable InformationDetails and INFO_TYPE the int type,
     * both read in onCreate with 1 as the default type.
     */
    public static final String INFO = "comment_info";
    public static final String INFO_TYPE = "comment_type";
    private static final int PAGE_SIZE = 20;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText etInput;
    private TextView countNum;
    private CheckBox cbLike;
    /**
     * A value of 1 routes every request to the information endpoints; any other value routes it to
     * the theme endpoints.
     */
    private int mType;
    /**
     * Next comment page to request; it is reset to 1 after posting a comment so the list reloads
     * from the start.
     */
    private int mPage = 1;
    private Kb mKb;
    /**
     * Item shown in the header; picsLike changes its likeId and thumbsUpNum in place.
     */
    private InformationDetails mDetails;
    private ImageView imvEoji;
    private LinearLayout emojiContent;
    private XEmoticon xEmoticon;
    private CommentsAdapter adapter;
    private Disposables disposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_photos_comments);
        mDetails = getIntent().getParcelableExtra(INFO);
        mType = getIntent().getIntExtra(INFO_TYPE, 1);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        // Order matters: initViews assigns refreshLayout, recyclerView, etInput and emojiContent,
        // which the next two calls dereference, and loadData needs the adapter they create.
        initViews(mDetails);
        initRefreshAndRecycler(this);
        initEmoji();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the keyboard panel's onBackPressed returns
        // false.
        if (!mKb.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // initViews registers the activity as the click listener for the send button, the emoji
        // icon and the like CheckBox; other ids are ignored.
        if (id == R.id.send) sendComment();
        else if (id == R.id.emoji) setEmoji();
        else if (id == R.id.like_num) picsLike();
    }

    private void setEmoji() {
        // Switches on three state codes of the keyboard panel, each setting the icon and calling a
        // different Kb method; any other state changes nothing.
        int state = mKb.getKbState();
        if (state == 100) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.showKb();
        } else if (state == 101) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_biaoqing);
            mKb.openSoftKeyboard(etInput);
        } else if (state == 102) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.closeSoftKeyboard();
        }
    }

    private void initEmoji() {
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

        ArrayList<Emoticon> defEmoticons = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhEmoticons = XlhEmoticonUtils.getEmoticonList();

        // Both pages lay emoticons out in 7 columns, and the set icon identifies each tab.
        PageSet defSet = new PageSet.Builder().setColumn(7)
                .setEmoticons(defEmoticons)
                .setIcon(R.mipmap.d_weixiao)
                .build();

        PageSet xlhSet = new PageSet.Builder().setColumn(7)
                .setEmoticons(xlhEmoticons)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();
        mKb = new Kb.Builder(this).addPageSet(defSet).addPageSet(xlhSet).setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(Emoticon emoticon, int position, int pageIndex) {
                // Inserts through xEmoticon, which was built with both the Xlh and the default
                // resolver factories.
                xEmoticon.insert2View(etInput, emoticon);
            }

            @Override
            public void onOperation(String operation) {
                // Only the "DELETE_OPERATION" string deletes from etInput; other operations are
                // ignored.
                if ("DELETE_OPERATION".equals(operation)) XEmoticon.deleteEvent(etInput);
            }
        }).with(emojiContent).build();
    }

    private void initRefreshAndRecycler(final Context context) {
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        // Refresh is disabled, so comments are reloaded from page 1 only by sendComment.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadData());

        final LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CommentsAdapter();

        // A reply tap opens SubCommentsDialog with the comment id, the item id and mType.
        adapter.setReplyClickListener((view, comment, position) ->
                SubCommentsDialog.newInstance(comment.commentId, mDetails.informationId, mType)
                        .show(getSupportFragmentManager(), SubCommentsDialog.class.getName()));
        adapter.setLikeClickListener((view, comment, position) -> handleCommentsLike(comment));
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    private void loadData() {
        final int userId = ServerConfig.getUserId(this);
        Observable<CommentRes> ob;
        if (mType == 1) {
            ob = Api.getInstance().service.getCommentList(mDetails.informationId, userId, mPage, PAGE_SIZE, 1);
        } else {
            ob = Api.getInstance().service.getThemeCommentList(mDetails.informationId, userId, mPage, PAGE_SIZE, 1);
        }
        final Disposable disposable = ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Passes mPage != 1, so the first page is marked differently from every later
                    // one.
                    adapter.setData(res.page.list, mPage != 1);
                    mPage++;
                    // Paging stops once the adapter holds at least the server's total. For
                    // example, with total 45 the footer shows no more data when getItemCount()
                    // reaches 45; otherwise it finishes after 300 ms.
                    if (adapter.getItemCount() >= res.page.total) refreshLayout.finishLoadMoreWithNoMoreData();
                    else refreshLayout.finishLoadMore(300);
                    // The header count is refreshed from each response's total.
                    countNum.setText("全部评论(" + res.page.total + ")");
                }, e -> {
                    refreshLayout.finishLoadMore(false);
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void sendComment() {
        String content = etInput.getText().toString();
        // Empty input does nothing, and a missing login also returns and leaves the typed text in
        // place.
        if (TextUtils.isEmpty(content)) return;

        TMUser user = CommonUtils.toLogin(this);
        if (user == null) return;
        int member_id = user.getMember_id();
        // The input is cleared before the request, so the text is not restored if posting fails.
        etInput.setText(null);

        Observable<AddCommentRes> ob;
        if (mType == 1) {
            ob = Api.getInstance().service.sendComment(TMSharedPUtil.getTMToken(this), mDetails.informationId, member_id, content, null);
        } else {
            ob = Api.getInstance().service.sendThemeComment(TMSharedPUtil.getTMToken(this), mDetails.informationId, member_id, content, null);
        }

        final Disposable disposable = ob
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // A non-200 code shows the server message and leaves the list as is; success
                    // resets mPage and reloads from page 1.
                    if (res.code != 200) {
                        ToastUtils.showToast(this, res.message);
                        return;
                    }
                    Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                    mPage = 1;
                    loadData();
                }, e -> {
                    Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void handleCommentsLike(Comment comment) {
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) return;
        int member_id = user.getMember_id();
        int commentId = comment.commentId;

        Observable<BaseResult> ob;
        // A likeId of 0 sends an add request and any other value sends a delete; add calls carry
        // the token, delete calls do not.
        if (comment.likeId == 0) {
            ob = mType == 1 ?
                    Api.getInstance().service.addLike(TMSharedPUtil.getTMToken(this), commentId, member_id)
                    :
                    Api.getInstance().service.addThemeLike(TMSharedPUtil.getTMToken(this), commentId, member_id);
        } else {
            ob = mType == 1 ?
                    Api.getInstance().service.deleteLike(commentId, member_id)
                    :
                    Api.getInstance().service.deleteThemeLike(commentId, member_id);
        }

        final Disposable disposable = ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    String msg;
                    if (res.code != 200) {
                        msg = res.message;
                        // On a non-200 code the adapter is redrawn from the unchanged comment
                        // data.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Local state flips only on code 200. A positive likeId is cleared and
                        // likeCount drops by one; otherwise likeId becomes 1 and likeCount rises,
                        // for example from 7 to 8.
                        if (comment.likeId > 0) {
                            comment.likeId = 0;
                            comment.likeCount--;
                            msg = "取消点赞成功";
                        } else {
                            comment.likeId = 1;
                            comment.likeCount++;
                            msg = "点赞成功";
                        }
                    }
                    ToastUtils.showToast(this, msg);
                }, e -> {
                    e.printStackTrace();
                    // Errors also redraw the list from unchanged data and only log.
                    adapter.notifyDataSetChanged();
                    Logger.e("点赞或取消操作失败");
                });
        disposables.add(disposable);
    }

    private void picsLike() {
        // Without details there is nothing to like; without a login, the CheckBox, which the click
        // has already toggled, is unchecked again.
        if (mDetails == null) return;
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) {
            cbLike.setChecked(false);
            return;
        }

        int newsId = mDetails.informationId;
        Disposable d;
        // The CheckBox has already toggled when onClick runs, so each failure path sets it back:
        // to checked when a delete fails, and to unchecked when an add fails.
        if (mDetails.likeId != 0) {
            Observable<BaseResult> delete = mType == 1 ?
                    Api.getInstance().service.deleteInformationLike(newsId, user.getMember_id())
                    :
                    Api.getInstance().service.deleteThemeInformationLike(newsId, user.getMember_id());
            d = delete.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.code != 200) {
                            ToastUtils.showToast(this, result.message);
                            cbLike.setChecked(true);
                            return;
                        }
                        ToastUtils.showToast(this, "取消点赞成功");
                        mDetails.likeId = 0;
                        mDetails.thumbsUpNum--;
                        // The displayed count is thumbsUpNum plus defaultThumbsupNum; for example,
                        // 4 real likes with a default of 100 show as 103 after an unlike.
                        cbLike.setText(String.valueOf(mDetails.thumbsUpNum + mDetails.defaultThumbsupNum));
                    }, e -> {
                        e.printStackTrace();
                        cbLike.setChecked(true);
                    });
        } else {
            Observable<BaseResult> add = mType == 1 ?
                    Api.getInstance().service.addInformationLike(TMSharedPUtil.getTMToken(this), newsId, user.getMember_id())
                    :
                    Api.getInstance().service.addThemeInformationLike(TMSharedPUtil.getTMToken(this), newsId, user.getMember_id());
            d = add.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.code != 200) {
                            ToastUtils.showToast(this, result.message);
                            cbLike.setChecked(false);
                            return;
                        }
                        ToastUtils.showToast(this, "点赞成功");
                        mDetails.likeId = 1;
                        mDetails.thumbsUpNum++;
                        cbLike.setText(String.valueOf(mDetails.thumbsUpNum + mDetails.defaultThumbsupNum));
                        // Only a successful add reports to UIUtils.likeStatistics, with the item
                        // id and "info".
                        UIUtils.likeStatistics(mDetails.informationId, "info");
                    }, e -> {
                        e.printStackTrace();
                        cbLike.setChecked(false);
                    });
        }
        disposables.add(d);
    }

    @SuppressLint("SetTextI18n")
    private void initViews(InformationDetails details) {
        TextView tvSrc = findViewById(R.id.tv_src);
        ImageView imvHead = findViewById(R.id.imv_head);
        // The site name and logo are filled in only when a config is available, and the logo is
        // cropped to a circle.
        AppConfig.Config appConfig = AppConfiger.getInstance().getConfig(this);
        if (appConfig != null) {
            tvSrc.setText(appConfig.appSiteName);
            GlideApp.with(this)
                    .load(appConfig.siteLogo)
                    .transform(new CropCircleTransformation())
                    .into(imvHead);
        }

        TextView title = findViewById(R.id.title);
        TextView tvLocation = findViewById(R.id.tv_location);
        TextView scanNum = findViewById(R.id.scan_num);
        TextView tvTime = findViewById(R.id.tv_time);
        cbLike = findViewById(R.id.like_num);
        TextView editor = findViewById(R.id.editor);
        TextView reporter = findViewById(R.id.reporter);
        TextView className = findViewById(R.id.class_name);
        countNum = findViewById(R.id.num);

        etInput = findViewById(R.id.et_input);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);

        imvEoji = findViewById(R.id.emoji);
        emojiContent = findViewById(R.id.fl_emoji);

        // The back button finishes the activity directly, bypassing the keyboard panel check in
        // onBackPressed.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.send).setOnClickListener(this);
        imvEoji.setOnClickListener(this);
        cbLike.setOnClickListener(this);

        title.setText(details.informationTitle);
        // Shown counts add the server's default offsets to the real numbers.
        scanNum.setText(String.valueOf(details.scanNum + details.defaultScanNum));
        tvTime.setText(details.getTime());
        cbLike.setText(String.valueOf(mDetails.thumbsUpNum + mDetails.defaultThumbsupNum));
        // The CheckBox starts checked when likeId is non-zero, the same test picsLike uses to
        // choose between delete and add.
        cbLike.setChecked(details.likeId == 0 ? false : true);
        setText(editor, "编辑：" + details.editor, details.editor);
        setText(reporter, "记者：" + details.reporter, details.reporter);
        setText(className, "分类：" + details.className, details.className);
        setText(tvLocation, details.location, details.location);
        countNum.setText("全部评论(" + details.commentCount + ")");
    }

    /**
     * Hides tv when value is empty or null and otherwise shows format; it never makes the view
     * visible again, so visibility otherwise comes from the layout.
     */
    private void setText(TextView tv, String format, String value) {
        if (TextUtils.isEmpty(value)) tv.setVisibility(View.GONE);
        else tv.setText(format);
    }
}
