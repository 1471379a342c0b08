/*
 * Two outcomes a page can show: success or error.
 */
package com.tellenix.enumerate;

public enum PageStatus {
    Success, Error
}
