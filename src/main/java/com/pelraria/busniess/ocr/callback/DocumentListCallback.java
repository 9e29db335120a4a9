/*
 * Delivers the list of loaded document detail beans to the caller on success.
 */
package com.pelraria.busniess.ocr.callback;

import com.pelraria.busniess.ocr.bean.DocumentDetailBean;

import java.util.ArrayList;

public interface DocumentListCallback {
    void onSuccess(ArrayList<DocumentDetailBean> documentDetailBeans);
}
