/*
 * Creates a BaseBrowserFragment that loads url, through BaseBrowserFragment.newInstance.
 */
package com.tellenix.ui.fragment;

import com.tellenix.bean.doorbell.Browser2DoorBell;

public class BrowserFragmentFactory {
    public static BaseBrowserFragment create(String url, boolean b, Browser2DoorBell doorBell) {
        return BaseBrowserFragment.newInstance(url);
    }
}
