// Stand-in for the Umeng community SDK: a location implementation that reports nothing.
package com.umeng.community.location;

public class DefaultLocationImpl {
}
