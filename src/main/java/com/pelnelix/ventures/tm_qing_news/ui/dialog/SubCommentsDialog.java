/*
 * A bottom-anchored DialogFragment that pages through replies to one comment, posts new replies
 * with emoticons, and toggles likes on listed replies. A type of 1 picks one set of Api endpoints
 * for every request, and any other value picks the theme variants. loadData, sendComment and
 * handleLike each subscribe on the io scheduler, handle results on the main thread, and register
 * their subscription in disposables. The page counter mPage is shared: loadData advances it after
 * each successful page, and sendComment resets it to 1 so the list reloads from the start.
 */
package com.pelnelix.ventures.tm_qing_news.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.CommentsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.Logger;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SubCommentsDialog extends DialogFragment {

    private EditText etInput;
    private LinearLayout emojiContent;
    private ImageView imvEoji;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private Disposables disposables = new Disposables();
    private Kb mKb;
    private XEmoticon xEmoticon;
    private CommentsAdapter adapter;
    /**
     * commentId is the parent whose replies are listed and under which new replies are sent;
     * informationId is used only when sending.
     */
    private int commentId;
    private int informationId;

    private static final int PAGE_SIZE = 10;
    private static final String COMMENT_ID = "comment_id";
    private static final String INFORMATION_ID = "informationId";
    private int mPage = 1;

    private static final String INFORMATION_TYPE = "INFORMATIONID_TYPE";
    private int mType;

    /**
     * The ids go into the arguments Bundle so the framework restores them when it recreates the
     * fragment; onActivityCreated reads them back.
     */
    public static SubCommentsDialog newInstance(int commentId, int informationId, int informationType) {
        SubCommentsDialog dialog = new SubCommentsDialog();
        Bundle args = new Bundle();
        args.putInt(COMMENT_ID, commentId);
        args.putInt(INFORMATION_ID, informationId);
        args.putInt(INFORMATION_TYPE, informationType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, which would throw here;
        // any failure is only printed and the default window layout stays.
        try {
            // getIdentifier returns 0 for an unknown name; the null check covers a lookup that
            // finds no view.
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getDialog().findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                //去掉自带的灰色背景
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //使对话框内容显示在底部
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                //宽度为整个手机屏幕的宽
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Height is MATCH_PARENT as well, so the window fills the screen, and the
                // transparent background shows through wherever the layout draws nothing.
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the subscriptions registered by the request methods
        // are cleared while the view still exists.
        disposables.clear();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_dialog_sub_comments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        etInput = view.findViewById(R.id.et_input);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        imvEoji = view.findViewById(R.id.emoji);
        emojiContent = view.findViewById(R.id.fl_emoji);

        imvEoji.setOnClickListener(v -> setEmoji());
        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.send).setOnClickListener(v -> sendComment());
        // Both setup calls use the fields found above, and the adapter created here must exist
        // before loadData runs from onActivityCreated.
        initRefreshAndRecycler(getContext());
        initEmoji();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read after onViewCreated has built the adapter and the refresh layout that
        // loadData uses. Without arguments every id stays 0, and an mType of 0 selects the theme
        // endpoints.
        Bundle args = getArguments();
        if (args != null) {
            commentId = args.getInt(COMMENT_ID);
            informationId = args.getInt(INFORMATION_ID);
            mType = args.getInt(INFORMATION_TYPE);
        }
        loadData();
    }

    private void initEmoji() {
        // xEmoticon is built with both resolver factories and later inserts clicked emoticons into
        // etInput and handles deletes there.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

        ArrayList<Emoticon> defEmoticons = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> localXlhEmoticons = XlhEmoticonUtils.getEmoticonList();

        PageSet pageSetDef = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defEmoticons)
                .setIcon(R.mipmap.d_weixiao)
                .build();
        PageSet pageSetLocalXlh = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(localXlhEmoticons)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();

        mKb = new Kb.Builder(this)
                .addPageSet(pageSetDef)
                .addPageSet(pageSetLocalXlh)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int pageCount) {
                        xEmoticon.insert2View(etInput, emoticon);
                    }

                    @Override
                    public void onOperation(String action) {
                        // Only DELETE_OPERATION is acted on; any other action is ignored.
                        if ("DELETE_OPERATION".equals(action)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(emojiContent)
                .build();
    }

    // 根据键盘当前状态（100/101/102）切换表情面板与软键盘
    private void setEmoji() {
        // State 100 calls showKb and switches to the input icon. State 101 opens the soft keyboard
        // on etInput and switches to the biaoqing icon. State 102 closes the soft keyboard and
        // shows the input icon. Any other value changes nothing.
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

    private void initRefreshAndRecycler(Context context) {
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80f);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);

        // With pull-to-refresh off, the only way to fetch further pages is the load-more footer,
        // which calls loadData for the current mPage.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommentsAdapter();
        adapter.setLikeClickListener((v, comment, position) -> handleLike(comment));
        recyclerView.setAdapter(adapter);
    }


    private void loadData() {
        int userId = ServerConfig.getUserId(getContext());
        // Either endpoint gets the parent commentId, the user id, mPage, PAGE_SIZE and a fixed
        // last argument of 1.
        Observable<CommentRes> observable = (mType == 1 ? Api.getInstance().service.getSubCommentList(commentId, userId, mPage, PAGE_SIZE, 1) :
                Api.getInstance().service.getThemeSubCommentList(commentId, userId, mPage, PAGE_SIZE, 1));

        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // mPage != 1 makes page 1 replace the adapter's list, while later pages are
                    // appended.
                    adapter.setData(result.page.list, mPage != 1);
                    mPage++;
                    // mPage already points to the next page here. With totalPage 3, loading page 3
                    // makes mPage 4, and because 4 > 3 the footer stops offering more. With
                    // totalPage 0, the first load already ends it.
                    if (mPage > result.page.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(300);
                    }
                }, throwable -> {
                    // On failure mPage is not advanced, so the next load-more retries the same
                    // page.
                    refreshLayout.finishLoadMore(false);
                    throwable.printStackTrace();
                });

        disposables.add(disposable);
    }

    private void sendComment() {
        int userId = ServerConfig.getUserId(getContext());
        String content = etInput.getText().toString();
        // Empty text sends nothing. Otherwise the field is cleared before the request is made,
        // whatever its outcome.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        etInput.setText(null);
        Observable<AddCommentRes> observable;
        if (mType == 1) {
            observable = Api.getInstance().service.sendComment(TMSharedPUtil.getTMToken(getContext()), informationId, userId, content, commentId);
        } else {
            observable = Api.getInstance().service.sendThemeComment(TMSharedPUtil.getTMToken(getContext()), informationId, userId, content, commentId);
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A non-200 code shows the server's message and keeps the current list.
                    if (result.code != 200) {
                        ToastUtils.showToast(getContext(), result.message);
                        return;
                    }
                    Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
                    // Resetting mPage to 1 makes loadData replace the list with the first page
                    // instead of appending to it.
                    mPage = 1;
                    loadData();
                }, throwable -> {
                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void handleLike(Comment comment) {
        // A null user from CommonUtils.toLogin ends the method without a request.
        TMUser user = CommonUtils.toLogin(getContext());
        if (user == null) {
            return;
        }
        int userId = user.getMember_id();
        // This local shadows the field, so the request targets the clicked reply, not the parent
        // comment.
        int commentId = comment.commentId;
        Observable<BaseResult> observable;
        // likeId 0 sends an add request carrying the token; any other value sends a delete, which
        // takes no token.
        if (comment.likeId == 0) {
            observable = (mType == 1 ?
                    Api.getInstance().service.addLike(TMSharedPUtil.getTMToken(getContext()), commentId, userId) :
                    Api.getInstance().service.addThemeLike(TMSharedPUtil.getTMToken(getContext()), commentId, userId));
        } else {
            observable = (mType == 1 ?
                    Api.getInstance().service.deleteLike(commentId, userId) :
                    Api.getInstance().service.deleteThemeLike(commentId, userId));
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On a non-200 code the comment is left unchanged and the adapter is redrawn
                    // from it.
                    if (result.code != 200) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Success flips the local state on the shared Comment object. A positive
                    // likeId becomes 0 and likeCount drops by 1; otherwise likeId becomes 1 and
                    // likeCount rises by 1, so a count of 5 becomes 6 after a like.
                    if (comment.likeId > 0) {
                        comment.likeId = 0;
                        comment.likeCount--;
                    } else {
                        comment.likeId = 1;
                        comment.likeCount++;
                    }
                }, throwable -> {
                    // Errors leave the comment unchanged, redraw the adapter and log a message.
                    throwable.printStackTrace();
                    adapter.notifyDataSetChanged();
                    Logger.e("点赞或取消操作失败");
                });
        disposables.add(disposable);
    }
}
