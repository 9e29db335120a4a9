/*
 * Syncs a scanned document in two stages. saveDirectoryInfo uploads each page that has no url yet,
 * blocking on every page, stores the returned url on the page bean and writes the page list to the
 * local database. getSyncData then turns the pages into a JSON array of name, sort and url, and
 * uploadDocument sends that array with the document id and name, passing the id the server returns
 * to DocIdCallback. Calling them in this order means pages uploaded in the first step carry real
 * urls instead of local.
 */
package com.pelraria.busniess.ocr.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryDao;
import com.pelraria.busniess.ocr.doodle.util.ImageFileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档同步：先上传页面，再上传文档。
 */
public class DocumentSyncHelper {

    /** 同步上传还没上传的页面并保存其地址，在后台线程调用。 */
    public static void saveDirectoryInfo(String documentId, DirectoryBean directory) {
        for (DocumentDetailBean page : directory.fileNameList) {
            // Pages that already have a url are skipped, so a repeated call only uploads what is
            // still missing.
            if (page.url == null) {
                Map<String, String> params = new HashMap<>();
                params.put("docId", documentId);
                params.put("image", ImageFileUtil.encodeFile(page.filePath));
                JsonElement url = ApiRequest.postForData(AppConstants.PAGE_UPLOAD_URL, params);
                // A failed upload yields null, so the page stays without a url and is tried again
                // on the next call.
                page.url = url == null ? null : url.getAsString();
            }
        }
        DirectoryDao.insertDocuments(directory.fileNameList);
    }

    /** 文档的同步数据，未上传的页面地址为 local。 */
    public static String getSyncData(DirectoryBean directory) {
        JsonArray pages = new JsonArray();
        for (DocumentDetailBean page : directory.fileNameList) {
            JsonObject item = new JsonObject();
            item.addProperty("name", page.fileName);
            item.addProperty("sort", page.sort);
            item.addProperty("url", page.url == null ? "local" : page.url);
            pages.add(item);
        }
        return pages.toString();
    }

    public static void uploadDocument(String documentId, String data, String name, final DocIdCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("docId", documentId);
        params.put("data", data);
        params.put("name", name);
        ApiRequest.request(AppConstants.DOC_UPLOAD_URL, params, new DataCallback<String>() {
            @Override
            public void onSuccess(String newDocId) {
                // The new id is passed on only on success, and on failure the callback is never
                // called.
                callback.onDocId(newDocId);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public interface DocIdCallback {
        void onDocId(String newDocId);
    }
}
