/*
 * A news page fragment that sets the inherited isUIVisible flag to true before its parent's
 * onActivityCreated setup runs.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class TMNewsNoLazyPageFragment extends TMNewsPageFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }
}
