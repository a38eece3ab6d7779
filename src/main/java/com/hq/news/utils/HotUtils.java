package com.hq.news.utils;

import java.util.ArrayList;
import java.util.List;

public class HotUtils {
	/**
	 * Groups comma-separated values into pairs and drops a trailing odd value. For example,
	 * "a,b,c" gives [[a,b]].
	 */
	public static List<List<String>> getHot(String strs){
		List<String> strslists = new ArrayList<String>();
		List<List<String>> strslistss = new ArrayList<List<String>>();
		int j = 0;
		for (int i = 0; i < strs.split(",").length; i++) {
			strslists.add(strs.split(",")[i]);
			j++;
			if(j==2){
				System.out.println("12");
				strslistss.add(strslists);
				j=0;
				strslists = new ArrayList<String>();
			}

		}
		return strslistss;
	}
}
