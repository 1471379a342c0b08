// Stand-in for the Umeng community SDK: a push implementation that does nothing.
package com.umeng.comm.core.push;

public class NullPushImpl {
}
