/*
 * Callback set for the outcome of a payment: success, failure with a message, finish and cancel.
 */
package com.pelraria.busniess.nativeh5.callback;

public interface PayResultListener {
    void onPaySuccess();

    void onPayFailure(boolean b, String message);

    void onPayFinish();

    void onPayCancel();
}
