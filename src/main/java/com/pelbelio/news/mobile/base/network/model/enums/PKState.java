/*
 * Enum of PK states, each holding a state number, that can be passed in a Parcel as that single
 * int.
 */
package com.pelbelio.news.mobile.base.network.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum PKState implements Parcelable {
	/**
	 * 进行中
	 */
	UNDERWAY(0),
	/**
	 * 准备开始
	 */
	READYSTART(1),
	/**
	 * 结束
	 */
	END(2),
	/**
	 * 取消
	 */
	CANCEL(3),
	/**
	 * 未确认
	 */
	NOACK(4),
	/**
	 * 拒绝
	 */
	REJECT(5);

	private final int state;

	PKState(int state) {
		this.state = state;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(state);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PKState> CREATOR = new Creator<PKState>() {
		@Override
		public PKState createFromParcel(Parcel in) {
			// The index lookup works only because each state number equals the constant's position
			// from 0 to 5. Reordering or renumbering breaks round trips, and an out-of-range int
			// throws ArrayIndexOutOfBoundsException.
			return PKState.values()[in.readInt()];
		}

		@Override
		public PKState[] newArray(int size) {
			return new PKState[size];
		}
	};
}
