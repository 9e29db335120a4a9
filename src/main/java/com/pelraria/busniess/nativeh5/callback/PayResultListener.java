package com.pelraria.busniess.nativeh5.callback;

public interface PayResultListener {
    void onPaySuccess();

    void onPayFailure(boolean b, String s);

    void onPayFinish();

    void onPayCancel();
}
