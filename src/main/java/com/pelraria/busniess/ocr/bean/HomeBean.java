/*
 * Data of the home answer: banner images and an optional interstitial ad, which HomeActivity shows
 * only when it is present.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.List;

public class HomeBean {
    public List<BasePicBean> banners;
    public AdInterstitialBean ad;
}
