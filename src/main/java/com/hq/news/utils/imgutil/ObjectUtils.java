/*
 * Null-tolerant equality: two nulls are equal, and otherwise actual.equals decides.
 */
package com.hq.news.utils.imgutil;

public class ObjectUtils {

	/** 两者都为 null 或 equals 时为 true */
	public static boolean isEquals(Object actual, Object expected) {
		return actual == null ? expected == null : actual.equals(expected);
	}
}
