/*
 * Base of the data classes: it makes them Serializable and turns any instance into JSON with a new
 * Gson.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 所有实体的父类
 */
public class God implements Serializable {
    public String toJson() {
        return new Gson().toJson(this);
    }
}
