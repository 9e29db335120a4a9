/*
 * Gson element that holds the text of one result line.
 */
package com.pelraria.busniess.ocr.bean;

/** 识别出的一行文字。 */
public class OcrImageToTextBean {
    public String text;
}
