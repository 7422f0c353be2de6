/*
 * Callback for a task that reports failure with a reason, completion, or success.
 */
package com.garrero.compass.util;

public interface OnTaskCompleted {
    void onFail(FailureReason failureReason);
    void onComplete();
    void onSuccess();
}
