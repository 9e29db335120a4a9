/*
 * A photo size option, made of a numeric code and display text.
 */
package com.quaritor.photo.bean;

public class PhotoSizeBean {
    /** 尺寸编号：1 一寸，2 二寸。 */
    public int num;
    public String desc;
}
