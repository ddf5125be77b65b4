/*
 * Sets a news title on a TextView with a top marker for pinned items and, at the first position
 * only, a bracketed category name from NavigateUtils.getNavigateType. For a pinned item the
 * two-character top marker is drawn as a bordered label in the theme color.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.label.Label;
import com.pelnelix.ventures.tm_qing_news.widget.label.LabelDrawable;

public class LabelHelper {
    public static void showTopTitle(@NonNull TextView textView, @NonNull Information data, int pos) {
        StringBuilder text = new StringBuilder();
        boolean isTop = false;
        if (data.top == 1) {
            text.append("置顶");
            isTop = true;
        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(data);
        // Example: a pinned video item at position 0 titled T becomes 置顶[视频]T; at position 1 it
        // becomes 置顶T.
        if (type != null && pos == 0) {
            text.append("[").append(type.name).append("]");
        }
        text.append(data.informationTitle);
        if (isTop) {
            int themeColor = ServerConfig.getThemeColor(textView.getContext());
            SpannableString spannableString = new SpannableString(text.toString());
            Label label = new Label(new LabelDrawable());
            label.setPadding(16, 16);
            label.setColor(themeColor);
            label.setStrokeWidth(2);
            label.setRadius(10);
            // The span from 0 to 2 covers exactly the top prefix, which is present only when isTop
            // is true.
            spannableString.setSpan(label, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);

        } else {
            textView.setText(text);
        }
    }
}
