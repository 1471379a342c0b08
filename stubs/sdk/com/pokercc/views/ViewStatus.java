// Stand-in for the pokercc views library: the states that ChangingFaces2 shows.
package com.pokercc.views;

public enum ViewStatus {
    CONTENT_VIEW, LOADING_VIEW, EMPTY_VIEW
}
