/*
 * Shows discount product cards in a RecyclerView and passes row taps to a listener supplied by the
 * caller. Callers fill the adapter's own list with setDataList, which replaces it, or addDataList,
 * which appends to it; each call rebinds every row. onBindViewHolder fills one row from a
 * DiscountCardBean: it computes the price after the coupon, loads the image with Glide and shows
 * up to three tags. The nested decoration adds top spacing in dp to each row and can give the
 * first row its own value.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountCardBean;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountTagBean;
import com.pelnelix.ventures.usercenter.discount_coupon.common.TagView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscountCardAdapter extends RecyclerView.Adapter<DiscountCardAdapter.CardViewHolder> {


    private Context mContext;
    /**
     * The adapter owns this list. The setters copy the given items into it and do not keep the
     * caller's list, so later changes to that list are not seen until the next set or add call.
     */
    private List<DiscountCardBean> dataList = new ArrayList<>();
    /**
     * Optional. While it is null, tapping a row does nothing.
     */
    private OnCardItemClickListener clickListener;

    public DiscountCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discount_card_item, parent, false);
        return new CardViewHolder(view);
    }

    public void setClickListener(OnCardItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list must not be null, because addAll is called on it directly.
     */
    public void setDataList(List<DiscountCardBean> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends, for example for a next page. notifyDataSetChanged rebinds every row, not just the
     * new range.
     */
    public void addDataList(List<DiscountCardBean> list) {
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountCardAdapter.CardViewHolder holder, int position) {
        DiscountCardBean discountCardBean = dataList.get(position);

        holder.title.setText(discountCardBean.getGoodsName());
        holder.shop.setText(discountCardBean.getShopName());
        // The price after the coupon is the normal price minus the coupon price. For example,
        // "19.9" and "5" show as "14.90".
        holder.discountPriceTv.setText(discountPrice(discountCardBean.getNormalPrice(), discountCardBean.getCouponPrice()));
        // Both prices are shown as raw strings without formatting; only the currency sign or unit
        // text is added.
        holder.normalPriceTv.setText("￥" + discountCardBean.getNormalPrice());
        holder.couponPriceTv.setText(discountCardBean.getCouponPrice() + "元");

        if (!TextUtils.isEmpty(discountCardBean.getImageUrl())) {
            String url = discountCardBean.getImageUrl();
            // Any URL that starts with "http", including "https", is used as it is. Anything else
            // is treated as a path relative to the server and gets the base URL in front.
            if (!url.startsWith("http")) {
                url = TMServerConfig.BASE_URL + discountCardBean.getImageUrl();
            }
            Glide.with(mContext).load(url).into(holder.cardIv);
        } else {
            // Loading null still starts a request for this ImageView, so a reused row does not
            // keep showing the image of the card it held before.
            Glide.with(mContext).load((String) null).into(holder.cardIv);
        }

        // The listener is set again on every bind, so a tap reports the bean for this row and not
        // one the holder showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onClick(discountCardBean.getGoodsUrl(), discountCardBean.getSkuId());
                }
            }
        });

        // The tag list must not be null. The layout has three fixed tag slots: tags after the
        // third are ignored and empty slots are set to GONE. Each color goes through
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse the string.
        List<DiscountTagBean> tagBeans = discountCardBean.getTagBeans();
        if (tagBeans.size() >= 1) {
            DiscountTagBean tagBean = tagBeans.get(0);
            holder.tagTv1.setVisibility(View.VISIBLE);
            holder.tagTv1.setText(tagBean.getName());
            holder.tagTv1.setColor(Color.parseColor(tagBean.getColor()));
        } else {
            holder.tagTv1.setVisibility(View.GONE);
        }

        if (tagBeans.size() >= 2) {
            DiscountTagBean tagBean = tagBeans.get(1);
            holder.tagTv2.setVisibility(View.VISIBLE);
            holder.tagTv2.setText(tagBean.getName());
            holder.tagTv2.setColor(Color.parseColor(tagBean.getColor()));
        } else {
            holder.tagTv2.setVisibility(View.GONE);
        }

        if (tagBeans.size() >= 3) {
            DiscountTagBean tagBean = tagBeans.get(2);
            holder.tagTv3.setVisibility(View.VISIBLE);
            holder.tagTv3.setText(tagBean.getName());
            holder.tagTv3.setColor(Color.parseColor(tagBean.getColor()));
        } else {
            holder.tagTv3.setVisibility(View.GONE);
        }
    }

    /**
     * Both strings must parse as floats, or Float.valueOf throws. The difference is formatted with
     * exactly two decimals, and a coupon larger than the price gives a negative result such as
     * "-1.00".
     */
    private String discountPrice(String normalPrice, String couponPrice) {
        float normalPriceF = Float.valueOf(normalPrice);
        float couponPriceF = Float.valueOf(couponPrice);
        return new DecimalFormat("0.00").format(normalPriceF - couponPriceF);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the view
     * tree each time.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView title, shop, discountPriceTv, normalPriceTv, couponPriceTv;
        ImageView cardIv;
        TagView tagTv1, tagTv2, tagTv3;

        public CardViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.discount_title_tv);
            shop = itemView.findViewById(R.id.discount_shop_tv);
            discountPriceTv = itemView.findViewById(R.id.discount_price);
            normalPriceTv = itemView.findViewById(R.id.discount_normal_tv);
            couponPriceTv = itemView.findViewById(R.id.discount_value_tv);
            cardIv = itemView.findViewById(R.id.discount_card_iv);
            tagTv1 = itemView.findViewById(R.id.discount_card_tag_1);
            tagTv2 = itemView.findViewById(R.id.discount_card_tag_2);
            tagTv3 = itemView.findViewById(R.id.discount_card_tag_3);
        }
    }

    /**
     * Gets the card's goods URL and SKU id when a row is tapped.
     */
    public interface OnCardItemClickListener {
        void onClick(String url, int skuId);
    }


    public static class DiscountCardDecoration extends RecyclerView.ItemDecoration {

        /**
         * -1 means not set. Any value of zero or more replaces normalSpace for the item at adapter
         * position 0.
         */
        private int firstSpace = -1;
        private int normalSpace;

        public DiscountCardDecoration(int space) {
            normalSpace = space;
        }

        public void setFirstSpace(int space) {
            firstSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            float density = view.getContext().getResources().getDisplayMetrics().density;
            // For a view that is being removed, this can return NO_POSITION (-1); that view then
            // gets normalSpace.
            int position = parent.getChildAdapterPosition(view);
            int space;

            // the first item uses its own spacing only when one was set
            if (position == 0 && firstSpace >= 0) {
                space = firstSpace;
            } else {
                space = normalSpace;
            }

            // Converts dp to px and rounds to the nearest pixel. For example, space 5 at density
            // 1.5 gives 7.5 + 0.5 = 8 px. Only the top edge gets space.
            outRect.top = (int) (space * density + 0.5f);

        }
    }


}
