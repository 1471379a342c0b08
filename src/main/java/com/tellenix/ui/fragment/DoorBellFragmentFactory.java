/*
 * Builds a browser fragment that loads the URL carried by a Browser2DoorBell, using
 * BaseBrowserFragment.newInstance.
 */
package com.tellenix.ui.fragment;

import com.tellenix.bean.doorbell.Browser2DoorBell;

public class DoorBellFragmentFactory {
    public static BaseBrowserFragment create(Browser2DoorBell doorBell, boolean b) {
        return BaseBrowserFragment.newInstance(doorBell.getUrl());
    }
}
