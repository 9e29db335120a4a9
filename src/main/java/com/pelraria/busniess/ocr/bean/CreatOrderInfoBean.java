/*
 * Gson target holding the id of a created order.
 */
package com.pelraria.busniess.ocr.bean;

public class CreatOrderInfoBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
