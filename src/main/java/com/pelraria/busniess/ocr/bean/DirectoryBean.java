/*
 * One stored document as DirectoryDao reads and writes it: the fields of its directory row plus
 * its list of pages.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.ArrayList;

public class DirectoryBean {
    public long docId;
    public String name;
    public long time;
    public int operateType;
    public ArrayList<DocumentDetailBean> fileNameList;
    public int fileCount;
}
