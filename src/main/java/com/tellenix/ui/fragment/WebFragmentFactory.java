/*
 * Creates browser fragments either from one URL or from the entry at an index in a list of page
 * URLs.
 */
package com.tellenix.ui.fragment;

import java.util.List;

public class WebFragmentFactory {
    public static BaseBrowserFragment createForUrl(String url, boolean showBottom) {
        return BaseBrowserFragment.newInstance(url);
    }

    public static BaseBrowserFragment createForPageNodes(List<String> pageNodes, int index, boolean b) {
        // index must lie within pageNodes, or get throws.
        return BaseBrowserFragment.newInstance(pageNodes.get(index));
    }
}
