/*
 * Process-wide holder of the last user record, used to tell whether today's scans have reached the
 * limit.
 */
package com.pelraria.busniess.ocr.model;

import com.pelraria.busniess.ocr.bean.UserInfoBean;

/**
 * 今日识别记录，由 ScanRecordManager.sync() 从服务器填充。
 */
public class ScanLimitManager {
    private static final ScanLimitManager INSTANCE = new ScanLimitManager();
    private UserInfoBean record;

    public static ScanLimitManager getInstance() {
        return INSTANCE;
    }

    void update(UserInfoBean record) {
        this.record = record;
    }

    public boolean isLimitReached() {
        // With no record it reports false; with todayCount 5 and dailyLimit 5 it reports true.
        return record != null && record.todayCount >= record.dailyLimit;
    }
}
