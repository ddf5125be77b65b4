/*
 * Entry screen of the live section: a create button that opens the live history list.
 * getPermission uses RxJava 1 and the shared NetworkManager to ask the server whether the current
 * user has permission, then shows or hides that button based on the reply.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ISubjectService;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.base.util.log.LogUtil;
import com.pelnelix.ventures.base.TMFragment;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveFirstFragment extends TMFragment {

    private ImageView mCreateBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_first, container, false);//先加载布局容器
        // The click listener is attached as soon as the view is inflated, so the button works
        // before onActivityCreated runs.
        mCreateBtn = (ImageView) view.findViewById(R.id.create_btn);
        mCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到直播历史列表
                Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick( View v) {
        super.onClick(v);

    }

    /**
     * 用户权限
     */
    private void getPermission() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        int userId = BaseKit.getUser_id();
        // A user id below 1 sends no request, so the button keeps its layout visibility.
        if (userId < 1) {
            return;
        }
        map.put("user_id", userId);
        // The request runs on a new thread and the reply is handled on the main thread, where
        // mCreateBtn can safely be changed; the body is a map holding only user_id.
        NetworkManager.getInstance().create(ISubjectService.class).getPermission(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PermissonRep>() {
                    @Override public void onCompleted() {
                        LogUtil.d("getPermission", "onCompleted" );
                    }
                    @Override public void onError(Throwable e) {
                        LogUtil.d("test", "onError" );
                        e.printStackTrace();
                    }
                    @Override public void onNext(PermissonRep rep) {
                        LogUtil.d("getPermission", rep.isRet() + "");
                        // A true ret shows the create button and false hides it; on error the
                        // visibility is left as it was.
                        mCreateBtn.setVisibility(rep.isRet() == false ? View.GONE : View.VISIBLE);
                    }
                });
    }

}
