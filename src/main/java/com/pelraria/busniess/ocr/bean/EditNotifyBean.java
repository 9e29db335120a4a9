/*
 * Payload that describes pages added to a document, carrying the old and new document ids as
 * strings.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.ArrayList;

public class EditNotifyBean {
    public ArrayList<DocumentDetailBean> addList;
    public String dcId;
    public String newDcId;
}
