/*
 * Shows a PersonalityBean as a text-only row with a title, optional category and source labels and
 * a friendly date. The holder looks up its views once when it is created. onBindViewHolder fills
 * them, records a show event the first time a holder is bound to a given item id, and keeps the
 * bean on the holder. A tap reads that kept bean and opens its url as an H5 page, so the row must
 * be bound before it is clicked.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityTxtBinder extends ItemViewBinder<PersonalityBean,PersonalityTxtBinder.TxtViewHolder> {
    @NonNull
    @Override
    protected PersonalityTxtBinder.TxtViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view=inflater.inflate(R.layout.item_personality_txt,parent,false);
        return new PersonalityTxtBinder.TxtViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull PersonalityTxtBinder.TxtViewHolder holder, @NonNull PersonalityBean item) {
        // skip rebinding when this holder already shows the same item
        if (holder.personalityBean != null && holder.personalityBean.getItem_id().equals(item.getItem_id())) {
            Log.i("info","==展示条目相同=="+item.getTitle());
            return;
        }
        // Skipped on a same-item rebind, so each holder reports a given item only once in a row.
        // The stored id must be non-null for the equals check above.
        UIUtils.trackShow(item.getItem_id(), holder.getAdapterPosition(), item.getContext());

        // The click listener depends on this field, so it is set before the views are filled.
        holder.personalityBean = item;

        if (!TextUtils.isEmpty(item.getCategory_id())) {
            holder.personality_type.setText(item.getCategory_id());
            holder.personality_type.setVisibility(View.VISIBLE);
        } else {

            // Recycled holders may still show an earlier item's label, so the empty case hides it
            // rather than leaving it as it was.
            holder.personality_type.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getExtra2())){
            holder.personality_source.setText(item.getExtra2());
            holder.personality_source.setVisibility(View.VISIBLE);
        }else {
            holder.personality_source.setVisibility(View.GONE);
        }
        holder.personality_date.setText(UIUtils.toFrendlyDate(item.getPublish_time()));
        holder.personality_title.setText(item.getTitle());
    }

    class TxtViewHolder extends RecyclerView.ViewHolder{
        TextView personality_title;
        TextView personality_type;
        TextView personality_source;
        TextView personality_date;
        /**
         * The last bound item, shared by the same-item check and the click listener.
         */
        PersonalityBean personalityBean;
        public TxtViewHolder(View itemView) {
            super(itemView);
            personality_title=itemView.findViewById(R.id.personality_title);
            personality_type=itemView.findViewById(R.id.personality_type);
            personality_source=itemView.findViewById(R.id.personality_source);
            personality_date=itemView.findViewById(R.id.personality_date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = personalityBean.getUrl();
                    // strip a trailing "/undefined" segment
                    if (!TextUtils.isEmpty(url) && url.endsWith("/undefined")) {
                        // Removes the 10 characters of "/undefined": "x/y/undefined" becomes
                        // "x/y".
                        url = url.substring(0,url.length()-10);
                    }

                    NavigateUtils.navigate2H5(itemView.getContext(),personalityBean.getTitle(),personalityBean.getContent(),url,personalityBean.getCover_url(), personalityBean.getItem_id());
                }
            });
        }
    }
}
