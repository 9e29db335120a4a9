/*
 * One page of a document, keyed in the document table by docId and fileName.
 */
package com.pelraria.busniess.ocr.bean;

public class DocumentDetailBean {
    public String fileName;
    public String filePath;
    public long docId;
    public int sort;
    /** 服务器上的地址，未上传时为 null。 */
    public String url;
}
