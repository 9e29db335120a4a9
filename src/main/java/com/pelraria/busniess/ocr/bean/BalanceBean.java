/*
 * Gson target for the data of the balance answer, holding the remaining count.
 */
package com.pelraria.busniess.ocr.bean;

public class BalanceBean {
    /** 剩余识别次数，-1 表示不限。 */
    private int balance;

    public int getBalance() {
        return balance;
    }
}
