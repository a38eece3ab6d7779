/*
 * Splits a comma-separated string into consecutive two-item lists, so "a,b,c" gives [[a,b]] and an
 * odd last item is dropped.
 */
package com.hq.news.utils;

import java.util.ArrayList;
import java.util.List;

public class HotUtils {
	public static List<List<String>> getHot(String strs){
		List<String> pair = new ArrayList<String>();
		List<List<String>> pairs = new ArrayList<List<String>>();
		int j = 0;
		for (int i = 0; i < strs.split(",").length; i++) {
			pair.add(strs.split(",")[i]);
			j++;
			if(j==2){
				System.out.println("12");
				pairs.add(pair);
				j=0;
				pair = new ArrayList<String>();
			}

		}
		return pairs;
	}
}
