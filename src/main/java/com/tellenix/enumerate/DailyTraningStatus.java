/*
 * Four states of daily training, from not started to submitted successfully.
 */
package com.tellenix.enumerate;

public enum DailyTraningStatus {
    NoStart, Doing, FinishNotSubmit, FinishSubmitSuccess
}
