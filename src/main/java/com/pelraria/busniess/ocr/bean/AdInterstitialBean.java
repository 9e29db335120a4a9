/*
 * Interstitial ad data from the home answer: image, link target, link kind and title.
 */
package com.pelraria.busniess.ocr.bean;

public class AdInterstitialBean {
    public String imgUrl;
    /** 1 应用内网页，2 外部打开。 */
    public int urlType;
    public String jumpUrl;
    public String title;
}
