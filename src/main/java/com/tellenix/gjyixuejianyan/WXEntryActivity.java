package com.tellenix.gjyixuejianyan;

import com.tellenix.ui.activity.base.BaseActivity;

/**
 * 微信回调
 */

public class WXEntryActivity extends BaseActivity {
}
