package com.pelraria.busniess.ocr.bean;

/**
 * 用户信息：会员状态与今日识别记录。
 */
public class UserInfoBean {
    public boolean vip;
    public long vipEndTime;
    public int todayCount;
    public int dailyLimit;
}
