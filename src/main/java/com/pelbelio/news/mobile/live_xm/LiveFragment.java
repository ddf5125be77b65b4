/*
 * Shows a paged list of live entries in a RecyclerView inside a pull-to-refresh layout, plus a
 * button that opens LiveHistoryListActivity. A refresh sets page to 1 and calls getList(false),
 * which replaces the list. A load-more calls getList(true), which appends to it. Both share the
 * page counter, which moves forward only when a response carries at least one item. Each refresh
 * also calls getPermission, which sets whether the button is shown. Requests run on a new thread
 * through RxJava and their results arrive on the main thread, so the list and views are only
 * touched there.
 */
package com.pelbelio.news.mobile.live_xm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.network.model.ioption.ISubjectService;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.base.uicore.fragment.BaseFragment;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.util.log.LogUtil;
import com.pelbelio.news.mobile.live_xm.adapter.LiveAdapter;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.model.UserLogin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveFragment extends BaseFragment {
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; getList changes it in place and then notifies, so it
     * must keep the same instance after the adapter is built.
     */
    List<Live> mList;
    LiveAdapter adapter;
    SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. Refresh sets it to 1 and each non-empty response adds one, so after a
     * refresh that returns items, the next load-more asks for page 2.
     */
    private int page = 1;
    Button button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached to the container here and the
        // layout's root params are not resolved against it.
        return inflater.inflate(R.layout.videoa01_live_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.cd_recycle_view);
        refreshLayout = view.findViewById(R.id.cd_swipe_refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // The adapter gets the same list object that getList fills, so notifyDataSetChanged alone
        // shows new rows.
        adapter = new LiveAdapter(mList, getActivity());
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more does not reset page; it asks for whatever page the last non-empty
                // response left.
                getList(true);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before getList, because getList reads page when it builds the request map.
                page = 1;
                getList(false);
                // Checked again on every refresh, so the button follows the current user's state.
                getPermission();
            }
        });

        button = view.findViewById(R.id.live_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
                startActivity(intent);
            }
        });
        // Fires the refresh listener set above, which does the first load and permission check, so
        // the listeners must be registered before this call.
        refreshLayout.autoRefresh();
    }

    /**
     * Builds a request from the channel id and current page. loadmore selects which refresh
     * animation to finish and whether the old rows are cleared.
     */
    private void getList(boolean loadmore) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", BaseKit.getChannel_id());
        map.put("page", page);
        NetworkManager.getInstance().create(ILiveService.class)
                .getLiveList(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRep<List<Live>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("test", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("test", "onError");
                        e.printStackTrace();
                        // Only the matching animation is stopped on failure; the list and page are
                        // left as they were.
                        if (!loadmore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onNext(BaseRep<List<Live>> listBaseRep) {
                        if (!loadmore) {
                            // The list is cleared only once a response arrives, so a failed
                            // refresh keeps the old rows on screen.
                            mList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty page leaves the counter unchanged. With page at 3 and no items
                        // returned, the next load-more asks for page 3 again.
                        if (listBaseRep.getData().size() > 0) {
                            page++;
                        }
                        for (int i = 0; i < listBaseRep.getData().size(); i++) {
                            mList.add(listBaseRep.getData().get(i));
                        }

                        adapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * A user id below 1 hides the button without a request. Otherwise the server's isRet flag
     * decides visibility. On error the visibility stays as it was.
     */
    private void getPermission() {
        HashMap<String, Object> map = new HashMap<>();
        if (BaseKit.getUser_id() < 1) {
            button.setVisibility(View.GONE);
            return;
        }
        map.put("user_id", BaseKit.getUser_id());
        NetworkManager.getInstance().create(ISubjectService.class)
                .getPermission(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PermissonRep>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("test", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("test", "onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PermissonRep permissonRep) {
                        // false hides the button and true shows it, so each successful check sets
                        // visibility both ways.
                        if (!permissonRep.isRet()) {
                            button.setVisibility(View.GONE);
                        } else {
                            button.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * Logs in to the live service with the stored mobile number. Every callback makes the button
     * clickable again. Success opens LiveHistoryListActivity. tips opens TmRegisterActivity for a
     * result, with the group key and the mobile number in the registration extras.
     */
    private void login2FL() {
        String user = BaseKit.getMobile();
        FLApiManager.getInstance(getActivity()).loginOtherItem("2", "咔咔生产", "kaka_xiamen",
                user, new BaseCallBack<BaseMain<UserLogin>>() {
                    @Override
                    public void onSuccess(BaseMain<UserLogin> userLoginBaseMain) {
                        button.setClickable(true);
                        Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {
                        button.setClickable(true);
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void tips(int tips, String tipsStr) {
                        button.setClickable(true);
                        Intent intent = new Intent(getActivity(), TmRegisterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("register_group_key", "kaka_xiamen");
                        //账号
                        bundle.putString("register_account", user);
                        //密码
                        bundle.putString("register_password", user);
                        intent.putExtras(bundle);
                        // Request code 1000 is the one onActivityResult checks to show its success
                        // toast.
                        startActivityForResult(intent, 1000/*requestCode*/);
                    }

                    @Override
                    public void onCompleted() {
                        button.setClickable(true);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so no toast appears for them.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1000:
                ToastUtil.showToast("注册成功");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
