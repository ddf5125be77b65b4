/*
 * Fills a weather card from a WeatherPlate. It shows a background image from the plate, then the
 * current-weather icon, temperature, air quality, humidity and location. It also shows the minutes
 * since the weather was last updated, and today's date with the Lunar parts. bind always loads the
 * background first. The text views are filled only when both weather and nowWeather are present,
 * and otherwise they keep whatever a recycled holder showed before.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.calendar.Lunar;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_discover.pojo.Weather;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;

import me.drakeet.multitype.ItemViewBinder;

public class WeatherViewBinder
    extends ItemViewBinder<WeatherPlate, WeatherViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
        @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_weather_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WeatherPlate item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the inherited itemView field but points to the same root view, and bind uses it
         * for the context and the background.
         */
        private View itemView;
        private ImageView iconImage;
        private TextView temperatureText;
        private TextView airText;
        private TextView humidityText;
        private TextView locationText;
        private TextView dateText;
        private TextView updateText;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            iconImage = itemView.findViewById(R.id.weather_icon);
            temperatureText = itemView.findViewById(R.id.weather_temperature);
            airText = itemView.findViewById(R.id.weather_air);
            humidityText = itemView.findViewById(R.id.weather_humidity);
            locationText = itemView.findViewById(R.id.weather_location);
            dateText = itemView.findViewById(R.id.weather_date);
            updateText = itemView.findViewById(R.id.weather_update);
        }

        private void bind(WeatherPlate item) {
            Context context = itemView.getContext();

            // A SimpleTarget is used because the loaded drawable becomes the whole card's
            // background rather than the content of an ImageView.
            GlideApp.with(context)
                .load(item.plate.plateImg)
                .placeholder(R.drawable.tm_discover_weather_bg)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(
                        @NonNull Drawable resource, @Nullable Transition<?
                        super Drawable> transition) {
                        itemView.setBackground(resource);
                    }
                });

            if (item.weather != null) {
                // Returns after the background load has already started, so only the text and icon
                // are skipped.
                if (item.weather.nowWeather == null) {
                    return;
                }
                Weather.NowWeather nowWeather = item.weather.nowWeather;

                GlideApp.with(context)
                    .load(nowWeather.weatherPic)
                    .into(iconImage);
                temperatureText.setText(context.getResources().getString(R.string
                    .tm_discover_weather_temperature, nowWeather.temperature));
                airText.setText(context.getResources().getString(R.string
                    .tm_discover_weather_air, nowWeather.aqi.quality));
                humidityText.setText(context.getResources().getString(R.string
                        .tm_discover_weather_humidity, nowWeather.humidity));

                Weather.City city = item.weather.city;
                if (city != null) {
                    // City and district fill the two placeholders of the location string. With no
                    // city, the old location text stays.
                    String location = context.getResources().getString(R.string
                        .tm_discover_weather_location, city.city, city.distinct);
                    locationText.setText(location);
                }

                long currentTime = System.currentTimeMillis();
                // The same date pattern starts the parse pattern below, so formatDate plus a time
                // string reads back as a moment today.
                String formatDate =
                    CommonUtils.dateFormat(currentTime, "yyyy年MM月dd日");
                // A missing time becomes 00:00 and is written back into the model object, so the
                // age counts from midnight.
                if (TextUtils.isEmpty(nowWeather.temperatureTime)) {
                    nowWeather.temperatureTime = "00:00";
                }
                long weatherTime = CommonUtils.parseData(
                    formatDate + " " + nowWeather.temperatureTime,
                    "yyyy年MM月dd日 HH:mm");
                // Take a current time of 14:30 and temperatureTime "14:05": the parsed time is
                // 14:05 today, which gives 25 minutes.
                long updateTime = currentTime - weatherTime;
                String update = context.getResources().getString(R.string
                    .tm_discover_weather_update,
                    updateTime / (1000 * 60) + "min");
                updateText.setText(update);

                Lunar lunar = new Lunar();

                // Joins the solar date with the Lunar getters' output, adding 年, 月 and 日 after the
                // year, month and day parts.
                String date = formatDate
                    + " " + lunar.getGan()
                    + lunar.getZhi()
                    + "年 "
                    + lunar.getMonthInChinese()
                    + "月"
                    + lunar.getDayInChinese() + "日";
                Log.d("TAG", date);
                dateText.setText(date);
            }
        }
    }
}
