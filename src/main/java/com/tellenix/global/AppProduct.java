/*
 * Describes one build variant of the app: its product type, display name, storage folder, server
 * port, guest login and module switches, with database names derived from the product type.
 * Instances are built from a Context or parsed from JSON, then refreshed from a remote copy
 * through update(), which funnels every change through the chainable setters.
 */
package com.tellenix.global;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.util.AppConfigReader;

/**
 * app构建信息实体
 */
@Keep
public class AppProduct extends God {
    @SuppressWarnings("unused")
    public static final String TAG = "AppProduct";

    /**
     * Parses a literal, so this is always false, and every request to turn the video module on is
     * rejected.
     */
    public static final boolean VITAMIOLIBSO_EXISTS = Boolean.parseBoolean("false");

    private final String productType;
    private final String productCnName;
    private final String folderInSd;
    private int id;
    private int productServerPort;
    private String guestUserName;
    private String guestPassword;
    private boolean newsModuleEnable;
    private boolean videoModuleEnable;
    private boolean circleModuelEnable;
    private boolean teachcastEnable;
    private String courseName;
    private long initTimeStamp;

    public int getId() {
        return id;
    }

    public AppProduct setId(int id) {
        this.id = id;
        return this;
    }

    public int getProductServerPort() {
        return productServerPort;
    }

    public AppProduct setProductServerPort(int productServerPort) {
        this.productServerPort = productServerPort;
        return this;
    }

    public String getGuestUserName() {
        return guestUserName;
    }

    public AppProduct setGuestUserName(String guestUserName) {
        this.guestUserName = guestUserName;
        return this;
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    public AppProduct setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;
        return this;
    }

    public boolean isNewsModuleEnable() {
        return newsModuleEnable;
    }

    public AppProduct setNewsModuleEnable(boolean newsModuleEnable) {
        this.newsModuleEnable = newsModuleEnable;
        return this;
    }

    public boolean isVideoModuleEnable() {
        return videoModuleEnable;
    }

    /**
     * Turning the module off always succeeds, but passing true throws IllegalStateException
     * because VITAMIOLIBSO_EXISTS is false.
     */
    public AppProduct setVideoModuleEnable(boolean videoModuleEnable) throws IllegalStateException {
        if (videoModuleEnable && !VITAMIOLIBSO_EXISTS)
            throw new IllegalStateException("vitamio so lib not exits");
        this.videoModuleEnable = videoModuleEnable;
        return this;
    }

    public boolean isCircleModuelEnable() {
        return circleModuelEnable;
    }

    public AppProduct setCircleModuelEnable(boolean circleModuelEnable) {
        this.circleModuelEnable = circleModuelEnable;
        return this;
    }

    public boolean isTeachcastEnable() {
        return teachcastEnable;
    }

    public AppProduct setTeachcastEnable(boolean teachcastEnable) {
        this.teachcastEnable = teachcastEnable;
        return this;
    }

    public String getProductCnName() {
        return productCnName;
    }

    public AppProduct(Context _context, String productType, String productCnName) {
        this.productType = productType;
        this.productCnName = productCnName;
        // The SD folder is resolved once from the product type, so the Context is needed only here
        // and is not kept.
        folderInSd = AppConfigReader.getFolderInSd(_context, productType);
    }

    /**
     * Gson fills fields from JSON keys of the same name; with no no-arg constructor, the
     * constructor above is not run, so productType, productCnName and folderInSd come only from
     * the JSON.
     */
    public static AppProduct objectFromData(String str) {
        return new Gson().fromJson(str, AppProduct.class);
    }

    /**
     * The default product keeps the bare name, and any other product gets a prefix, e.g. type
     * "abc" gives "abc_EVERSTAR_DB", so each product's data stays in its own database.
     */
    public String getEverstarDbName() {
        if (isDefaultAppProduct())
            return "EVERSTAR_DB";
        else
            return getProductType() + "_" + "EVERSTAR_DB";
    }

    public String getVideoDbName() {
        if (isDefaultAppProduct())
            return "VideoDB";
        else
            return getProductType() + "_" + "VideoDB";
    }

    public String getFolderInSd() {
        return folderInSd;
    }

    public String getOriginProductType() {
        return "";
    }

    public String getProductType() {
        return productType;
    }

    /**
     * TextUtils.equals treats null and "" as different, so a null product type does not count as
     * default.
     */
    public boolean isDefaultAppProduct() {
        return TextUtils.equals("", getProductType());
    }

    /**
     * Two products are equal when their product types match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppProduct)) {
            return false;
        }
        return TextUtils.equals(this.getProductType(), ((AppProduct) obj).getProductType());
    }

    /**
     * The video flag is copied first, so if the remote copy has video enabled, the exception is
     * thrown before any other field is updated.
     */
    public void update(AppProduct remoteAppProduct) {
        setVideoModuleEnable(remoteAppProduct.isVideoModuleEnable());
        setProductServerPort(remoteAppProduct.getProductServerPort());
        setGuestUserName(remoteAppProduct.getGuestUserName());
        setGuestPassword(remoteAppProduct.getGuestPassword());
        setNewsModuleEnable(remoteAppProduct.isNewsModuleEnable());
        setCircleModuelEnable(remoteAppProduct.isCircleModuelEnable());
        setTeachcastEnable(remoteAppProduct.isTeachcastEnable());
    }
}
