/*
 * Every server endpoint is a fixed string built once, when the class loads, by appending a path to
 * BASE_URL. ApiRequest posts to these addresses, and each caller picks the one for its operation.
 */
package com.pelraria.business;

/**
 * 接口地址：全部由系统属性 api.base.url 指定的服务器地址拼出。
 */
public class AppConstants {
    /**
     * Read once from the system property. Each path is appended with no separator, so the base
     * must end with a slash: a base of host/ plus home gives host/home.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.scanner.example/");
    public static final String HOME_URL = BASE_URL + "home";
    public static final String OLD_USER_TIME_URL = BASE_URL + "offer/time";
    public static final String ORDER_URL = BASE_URL + "order/create";
    public static final String PAY_NOTIFY_URL = BASE_URL + "pay/notify";
    public static final String USER_INFO_URL = BASE_URL + "user/info";
    public static final String VIP_CENTER_URL = BASE_URL + "vip/center";
    public static final String CARRIER_TOKEN_URL = BASE_URL + "carrier/token";
    public static final String TOKEN_LOGIN_URL = BASE_URL + "login/token";
    public static final String OAUTH_CODE_URL = BASE_URL + "oauth/code";
    public static final String THIRD_LOGIN_URL = BASE_URL + "login/third";
    public static final String SMS_CODE_URL = BASE_URL + "login/sms";
    public static final String PHONE_LOGIN_URL = BASE_URL + "login/phone";
    public static final String BALANCE_URL = BASE_URL + "ocr/balance";
    public static final String OCR_URL = BASE_URL + "ocr/recognize";
    public static final String FREE_COUNT_URL = BASE_URL + "photo/free";
    /**
     * Unlike the other paths, this one ends in a slash.
     */
    public static final String PHOTO_URL = BASE_URL + "photo/";
    public static final String PAGE_UPLOAD_URL = BASE_URL + "doc/page";
    public static final String DOC_UPLOAD_URL = BASE_URL + "doc/upload";
}
