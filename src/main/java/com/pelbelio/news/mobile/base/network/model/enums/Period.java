/*
 * Each constant carries a lowercase string returned by getVal, and NULL carries the empty string.
 */
package com.pelbelio.news.mobile.base.network.model.enums;

public enum Period
{
	DAILY("daily"), MONTHLY("monthly"), YEARLY("yearly"), EVER("ever"), WEEKLY("weekly"), NULL("");

	private final String val;

	Period(String val)
	{
		this.val = val;
	}

	public String getVal()
	{
		return val;
	}
}
