/*
 * Gson target for offer timing: end time, current time, item id and show id, read only through
 * getters.
 */
package com.pelraria.busniess.ocr.bean;

public class OldUserTimeBean {
    private long endTime;
    private long currentTime;
    private String itemId;
    private String showId;

    public long getEndTime() {
        return endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getItemId() {
        return itemId;
    }

    public String getShowId() {
        return showId;
    }
}
