// Stand-in for the SwipyRefreshLayout library: pull directions.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection { TOP, BOTTOM, BOTH }
