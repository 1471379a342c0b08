/*
 * Requests messages for the active product type and the current username. It subscribes on the io
 * scheduler so the network call stays off the caller's thread. Both values are read when
 * fetchMessages is called.
 */
package com.tellenix.net.api;

import com.tellenix.global.AppMessage;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 服务器上当前产品和用户的消息
 */
public class RemoteMessageSource {
    public static Observable<List<AppMessage>> fetchMessages() {
        return ApiServiceFactory.getAppService()
                .getMessages(AppProductManager.getActiveProduct().getProductType(), UserInfo.getInstance().getUsername())
                .subscribeOn(Schedulers.io());
    }
}
