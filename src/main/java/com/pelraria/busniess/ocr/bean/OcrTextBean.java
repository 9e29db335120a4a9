/*
 * Whole recognition answer parsed in one step, with code, message and the recognized lines.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.ArrayList;

public class OcrTextBean {
    public String code;
    public String message;
    public ArrayList<OcrImageToTextBean> data;
}
