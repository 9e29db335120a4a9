/*
 * User answer shared by MemberInfoModel for VIP state and by ScanLimitManager for daily counts.
 */
package com.pelraria.busniess.ocr.bean;

public class UserInfoBean {
    public boolean vip;
    public long vipEndTime;
    public int todayCount;
    public int dailyLimit;
}
