/*
 * Three kinds of list load: first load, refresh and loading more.
 */
package com.tellenix.enumerate;

public enum LoadingType {
    FirstLoading, Refreshing, LoadingMore
}
