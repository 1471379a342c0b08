// Stand-in for the pokercc views library: called when the user taps the empty view to reload.
package com.pokercc.views.interfaces;

import com.pokercc.views.ViewStatus;

public interface OnErrorReloadListener {
    void onReload(ViewStatus status);
}
