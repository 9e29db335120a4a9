/*
 * Image entry holding one address, used for the list of home banners.
 */
package com.pelraria.busniess.ocr.bean;

public class BasePicBean {
    public String imgUrl;
}
