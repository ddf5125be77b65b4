/*
 * Orders courier entries by their sort letter: "@" first, "#" last, and other letters in natural
 * string order; sort letters must be non-null.
 */
package com.pelnelix.ventures.express.utils;

import com.pelnelix.ventures.express.bean.ExpressCompanyBean;

import java.util.Comparator;

/**
 * 排序比较类
 */
public class PinyinComparator implements Comparator<ExpressCompanyBean> {

	@Override
	public int compare(ExpressCompanyBean o1, ExpressCompanyBean o2) {
		/**
		 * 按照\A-Z排序(A-Z这种字符的排序)：-1在前，1在后
		 */

		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		// Equal letters returned above, so "@" against "#" gives -1 and "#" against "@" gives 1,
		// keeping both directions consistent.
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("@")) {
			return 1;
		}

		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}

}
