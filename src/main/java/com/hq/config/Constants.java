/*
 * Identifiers for the app and for its ad positions: one splash, three banner and one interstitial,
 * read as static strings.
 */
package com.hq.config;

public class Constants {
    public static final String APPId = "YOUR_APP_ID";

    public static final String StartsPosId = "YOUR_SPLASH_POS_ID";

    public static final String BannerPosId1 = "YOUR_BANNER_POS_ID_1";

    public static final String BannerPosId2 = "YOUR_BANNER_POS_ID_2";

    public static final String BannerPosId3 = "YOUR_BANNER_POS_ID_3";

    public static final String InterteristalPosId = "YOUR_INTERSTITIAL_POS_ID";
}
