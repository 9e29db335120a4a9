/*
 * Whole photo answer parsed in one step; its data holds the id-photo and beauty image values.
 */
package com.pelraria.busniess.ocr.bean;

public class PhotoCreateBean {
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public String idPhotoImage;
        public String beautyImage;
    }
}
