package com.qq.e.ads;

/** Stands in for the GDT (Tencent ads) banner sizes. */
public enum AdSize {
	BANNER
}
