/*
 * Process-wide holder of the last fetched user info. It answers whether that info is loaded and
 * whether VIP is still current.
 */
package com.pelraria.busniess.ocr.model;

import com.pelraria.busniess.ocr.bean.UserInfoBean;

/**
 * 当前用户的会员信息，由 ScanRecordManager.sync() 从服务器填充。
 */
public class MemberInfoModel {
    private static final MemberInfoModel INSTANCE = new MemberInfoModel();
    private UserInfoBean info;

    public static MemberInfoModel getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private, so only classes in this package can replace the info.
     */
    void update(UserInfoBean info) {
        this.info = info;
    }

    public boolean isMemberLoaded() {
        return info != null;
    }

    public boolean isVipValid() {
        // Needs vip set and an end time, in epoch milliseconds, still ahead of the device clock.
        return info != null && info.vip && info.vipEndTime > System.currentTimeMillis();
    }
}
