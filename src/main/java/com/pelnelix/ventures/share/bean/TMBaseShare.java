package com.pelnelix.ventures.share.bean;

import android.os.Parcelable;

/**
 * Something to share, handed between screens as a Parcelable ("tm_share_bean", "share_param").
 */
public abstract class TMBaseShare implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
