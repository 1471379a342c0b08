package com.tellenix.gjyixuejianyan;

import com.tellenix.ui.activity.BaseActivity;

/**
 * 微信回调
 */

public class WXEntryActivity extends BaseActivity {
}
