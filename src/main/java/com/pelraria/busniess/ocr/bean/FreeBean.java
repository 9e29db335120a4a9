/*
 * Gson target for the data of the free-count answer: a single count.
 */
package com.pelraria.busniess.ocr.bean;

public class FreeBean {
    private int count;

    public int getCount() {
        return count;
    }
}
