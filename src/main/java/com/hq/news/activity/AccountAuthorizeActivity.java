/*
 * Declares an empty screen that takes all its behavior from ParentTitleActivity.
 */
package com.hq.news.activity;

import com.hq.news.frame.title.ParentTitleActivity;

public class AccountAuthorizeActivity extends ParentTitleActivity {

}
