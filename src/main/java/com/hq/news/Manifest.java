/*
 * Holds the JPush message permission string as a constant in a nested class.
 */
package com.hq.news;

public final class Manifest {


    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.hq.news.permission.JPUSH_MESSAGE";
    }
}
