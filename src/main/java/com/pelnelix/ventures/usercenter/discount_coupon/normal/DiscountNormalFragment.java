/*
 * Shows one coupon list inside a pull-to-refresh container with a sort bar above it. Once the view
 * exists, it reads the theme color, builds a presenter, passes it the fragment_id argument and
 * starts it. The presenter then hands back the card adapter through setAdapter and calls
 * stopRefresh whenever a request ends. Pull down and pull up go to refresh and loadMore. Taps on
 * the two sort headers recolor them and send a new order type to the presenter.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.normal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discount_coupon.DiscountBaseFragment;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.common.SortView;

public class DiscountNormalFragment extends DiscountBaseFragment implements DiscountNormalContract.View {

    private DiscountNormalContract.Presenter presenter;

    private RecyclerView contentRv;

    private TextView commonTv;

    /**
     * Current sort code kept by the fragment. It is 1 for the common header, and repeated taps on
     * the price header alternate it between 2 and 3. It starts at 1 to match the presenter's
     * default order type.
     */
    private int type = 1;

    private TextView priceTv;

    private SortView sortView;

    private SpringView springView;

    private View mView;

    private int themeColor;


    public static DiscountNormalFragment newInstance(Bundle bundle) {
        DiscountNormalFragment tmVideoFragment = new DiscountNormalFragment();
        tmVideoFragment.setArguments(bundle);
        return tmVideoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_discount_normal, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getActivity()));
        presenter = new DiscountNormalPresenter(this, getActivity());
        // The id must reach the presenter before start, because start sends the first request with
        // the stored id. Without arguments the id stays 0.
        if (getArguments() != null) {
            presenter.setId(getArguments().getInt("fragment_id"));
        }
        contentRv = view.findViewById(R.id.discount_normal_rv);
        // With nested scrolling off, the list does not pass its scroll gestures up to a
        // nested-scrolling parent.
        contentRv.setNestedScrollingEnabled(false);
        commonTv = view.findViewById(R.id.order_common_tv);
        commonTv.setOnClickListener(this);
        commonTv.setTextColor(themeColor);
        priceTv = view.findViewById(R.id.order_price_tv);
        View priceLl = view.findViewById(R.id.order_price_ll);
        priceLl.setOnClickListener(this);
        sortView = view.findViewById(R.id.sort_view);
        sortView.setColor(themeColor);
        springView = view.findViewById(R.id.springview);
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null)
                    presenter.refresh();
            }

            @Override
            public void onLoadmore() {
                if (presenter != null)
                    presenter.loadMore();
            }
        });
        // The presenter is started last, after every view and the refresh listener exist, because
        // start calls setAdapter on this fragment straight away.
        presenter.start();
    }

    /**
     * The presenter calls this from start. It attaches the adapter, a vertical linear layout and a
     * card spacing decoration built with 4, with a first-item space of 2.
     */
    @Override
    public void setAdapter(DiscountCardAdapter adapter) {
        contentRv.setAdapter(adapter);
        contentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DiscountCardAdapter.DiscountCardDecoration decoration = new DiscountCardAdapter.DiscountCardDecoration(4);
        decoration.setFirstSpace(2);
        contentRv.addItemDecoration(decoration);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_common_tv) {
            type = 1;
            commonTv.setTextColor(themeColor);
            priceTv.setTextColor(getResources().getColor(R.color.grey_text));
            presenter.setOrderType(1);
            sortView.changeType(1);
        } else if (v.getId() == R.id.order_price_ll) {
            priceTv.setTextColor(themeColor);
            commonTv.setTextColor(getResources().getColor(R.color.grey_text));
            if (type == 2) {
                type = 3;
            } else {
                type = 2;
            }
            presenter.setOrderType(type);
            sortView.changeType(type);
        }
    }

    /**
     * Ends both the header and footer animations. The presenter calls this after every success,
     * cancel or error.
     */
    @Override
    public void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

}
