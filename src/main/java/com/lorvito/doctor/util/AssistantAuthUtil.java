/*
 * Sorts a list of permission numbers, held as strings, into ascending numeric order in place.
 */
package com.lorvito.doctor.util;

import com.ixdavex.bybaselib.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 助手权限处理
 */
public class AssistantAuthUtil {

	public static final String AUTH_SEPARATOR = ",";
	public static final int SORT_ORDER = 1;//权限的排序规则顺序

	/**
	 * 根据权限号升序排序
	 * @param authList
	 */
	public static void sortAuths(List<String> authList){
		// Only an entry that is exactly one space is removed, and only its first occurrence.
		if(authList.contains(" ")){
			authList.remove(" ");
		}
        Collections.sort(authList, new AuthComparator());
	}

	private static class AuthComparator implements Comparator<String> {
		@Override
		public int compare(String lhs, String rhs) {
			int l = StringUtils.toInt(lhs), r = StringUtils.toInt(rhs);
			// Compares the parsed integers: with SORT_ORDER at 1, "10" against "2" gives 10 > 2
			// and returns 1, so "2" sorts first, unlike plain string order.
			return l == r ? 0 : (SORT_ORDER * l > SORT_ORDER * r ? SORT_ORDER : SORT_ORDER * (-1));
		}

	}


}
