/*
 * Shows the hot-coupon tab: an image banner above a coupon card list, inside a SpringView that
 * supports pull-to-refresh and load-more. onViewCreated wires the widgets and forwards the two
 * pull gestures to DiscountHotPresenter. It calls start last, which calls back into setAdapter and
 * fills the banner through getBanner. stopRefresh ends the pull animation once a page request
 * finishes.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.hot;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discount_coupon.DiscountBaseFragment;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.utils.GlideImageLoader;
import com.youth.banner.Banner;

public class DiscountHotFragment extends DiscountBaseFragment implements DiscountHotContract.View {
    private DiscountHotContract.Presenter presenter;
    private Banner banner;
    //热门商品
    private RecyclerView contentRv;
    private SpringView springView;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discount_hot, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DiscountHotPresenter(this, getActivity());
        banner = view.findViewById(R.id.discount_hot_banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        contentRv = view.findViewById(R.id.discount_hot_rv);
        contentRv.setNestedScrollingEnabled(false);
        springView = view.findViewById(R.id.springview);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.refresh();
                }
            }

            @Override
            public void onLoadmore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        });
        // Must run after banner, contentRv and springView are assigned. start calls setAdapter
        // right away, and the banner and list responses later use getBanner and stopRefresh.
        presenter.start();
    }

    @Override
    public Banner getBanner() {
        return banner;
    }

    @Override
    public void setAdapter(DiscountCardAdapter adapter) {
        contentRv.setAdapter(adapter);
        // addItemDecoration stacks decorations, so each further call to setAdapter would add
        // another spacing decoration.
        contentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sets a spacing of 4 between cards and 6 before the first card, as DiscountCardDecoration
        // interprets those values.
        DiscountCardAdapter.DiscountCardDecoration itemDecoration = new DiscountCardAdapter.DiscountCardDecoration(4);
        itemDecoration.setFirstSpace(6);
        contentRv.addItemDecoration(itemDecoration);
    }

    @Override
    public void stopRefresh() {
        // Ends both the refresh header and the load-more footer animations, whichever is running.
        springView.onFinishFreshAndLoad();
    }
}
