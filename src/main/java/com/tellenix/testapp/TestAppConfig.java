/*
 * DEBUG is a static final constant, so while it is false, branches on it never run.
 */
package com.tellenix.testapp;

/** Test-app build switch. */
public class TestAppConfig {
    public static final boolean DEBUG = false;
}
