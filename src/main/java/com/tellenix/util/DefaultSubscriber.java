/*
 * Rx subscriber base that ignores values and completion and sends any error, with its stack trace,
 * to LogUtil.
 */
package com.tellenix.util;

import rx.Subscriber;

/**
 * 只记录错误的Subscriber
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.error("DefaultSubscriber", e);
    }

    @Override
    public void onNext(T t) {
    }
}
