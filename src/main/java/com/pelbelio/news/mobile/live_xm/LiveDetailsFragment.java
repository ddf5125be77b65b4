/*
 * Shows the details of a live broadcast: station name and logo, category, start and end times,
 * address, summary and a cover image. The layout is inflated in onCreateView and its views are
 * looked up in onViewCreated. loadLazyData parses the JSON string from the arguments key jsonData
 * into a LiveDetailsRes and fills those views, skipping any nested section that is missing.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;

public class LiveDetailsFragment extends LazyFragment {
    private ImageView imv, coverImg;
    private TextView liveForm, liveType, start_time, end_time, loc, intro;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_live_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        liveForm = (TextView) view.findViewById(R.id.liveForm);
        liveType = (TextView) view.findViewById(R.id.liveType);
        start_time = (TextView) view.findViewById(R.id.start_time);
        end_time = (TextView) view.findViewById(R.id.end_time);
        loc = (TextView) view.findViewById(R.id.loc);
        intro = (TextView) view.findViewById(R.id.intro);
        imv = (ImageView) view.findViewById(R.id.imv);
        coverImg = (ImageView) view.findViewById(R.id.coverImg);
    }

    @Override
    protected void loadLazyData() {
        Bundle arguments = getArguments();
        // If there are no arguments, or the JSON parses to null, every view keeps its layout
        // default.
        if (arguments == null) {
            return;
        }
        LiveDetailsRes data = JsonUtils.fromJson(arguments.getString("jsonData"), LiveDetailsRes.class);
        if (data == null) {
            return;
        }
        if (data.getStation() != null) {
            liveForm.setText(data.getStation().getTitle());
            Glide.with(this).load(data.getStation().getLogo()).into(imv);
        }
        if (data.getLive() != null) {
            start_time.setText(data.getLive().getStart_time());
            end_time.setText(data.getLive().getEnd_time());
        }
        if (data.getLive_news_category() != null) {
            liveType.setText(data.getLive_news_category().getName());
        }
        // Address and summary are set without a null check; station, live and category are each
        // checked before use.
        loc.setText(data.getAddress());
        intro.setText(data.getSummary());
        // Only the first attachment is shown as the cover, and only when the list is non-empty and
        // that entry is not null.
        if (data.getAttchments() != null && !data.getAttchments().isEmpty() && data.getAttchments().get(0) != null) {
            Glide.with(this).load(data.getAttchments().get(0).getUrl()).into(coverImg);
        }

    }
}
