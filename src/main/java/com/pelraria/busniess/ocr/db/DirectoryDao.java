/*
 * SQLite store for scanned documents: the directory table holds one row per document and the
 * document table one row per page. All static methods share one helper through db().
 * queryDirectory joins a directory row with its pages, and the insert and update methods take the
 * same beans it returns.
 */
package com.pelraria.busniess.ocr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelraria.business.AppContext;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DirectoryDao extends SQLiteOpenHelper {
    private static DirectoryDao instance;
    private final Context context;

    private DirectoryDao(Context context) {
        // Database file documents.db, at schema version 1.
        super(context, "documents.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE directory (doc_id INTEGER PRIMARY KEY, name TEXT, time INTEGER, operate_type INTEGER, file_count INTEGER)");
        // The page key is (doc_id, file_name), so one file name may appear in several documents
        // but only once within a single document.
        db.execSQL("CREATE TABLE document (doc_id INTEGER, file_name TEXT, file_path TEXT, sort INTEGER, url TEXT, PRIMARY KEY (doc_id, file_name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static synchronized SQLiteDatabase db() {
        // The helper is rebuilt whenever AppContext returns a different object from the one it was
        // built with. synchronized keeps two threads from building it at the same time.
        if (instance == null || instance.context != AppContext.getContext()) {
            instance = new DirectoryDao(AppContext.getContext());
        }
        return instance.getWritableDatabase();
    }

    /** 文档及其按 sort 排好的页面，不存在时为 null。 */
    public static DirectoryBean queryDirectory(long docId) {
        String[] args = {String.valueOf(docId)};
        DirectoryBean directory = null;
        try (Cursor cursor = db().rawQuery("SELECT name, time, operate_type, file_count FROM directory WHERE doc_id = ?", args)) {
            if (cursor.moveToFirst()) {
                directory = new DirectoryBean();
                directory.docId = docId;
                directory.name = cursor.getString(0);
                directory.time = cursor.getLong(1);
                directory.operateType = cursor.getInt(2);
                // file_count is read as stored, not counted from the pages loaded below.
                directory.fileCount = cursor.getInt(3);
                directory.fileNameList = new ArrayList<>();
            }
        }
        // With no directory row the result is null, and the page table is not queried.
        if (directory == null) {
            return null;
        }
        try (Cursor cursor = db().rawQuery("SELECT file_name, file_path, sort, url FROM document WHERE doc_id = ? ORDER BY sort", args)) {
            while (cursor.moveToNext()) {
                DocumentDetailBean page = new DocumentDetailBean();
                page.docId = docId;
                page.fileName = cursor.getString(0);
                page.filePath = cursor.getString(1);
                page.sort = cursor.getInt(2);
                page.url = cursor.getString(3);
                directory.fileNameList.add(page);
            }
        }
        return directory;
    }

    public static void insertDirectory(DirectoryBean directory) {
        // insert reports a clash on an existing doc_id by returning -1 rather than throwing. The
        // old row then stays, while the pages below are still written.
        db().insert("directory", null, values(directory));
        insertDocuments(directory.fileNameList);
    }

    /** 按 (doc_id, file_name) 新增或覆盖页面。 */
    public static void insertDocuments(List<DocumentDetailBean> pages) {
        // pages must not be null; each page is written by its own statement.
        for (DocumentDetailBean page : pages) {
            ContentValues values = new ContentValues();
            values.put("doc_id", page.docId);
            values.put("file_name", page.fileName);
            values.put("file_path", page.filePath);
            values.put("sort", page.sort);
            values.put("url", page.url);
            // CONFLICT_REPLACE overwrites a page with the same doc_id and file_name: writing a.jpg
            // again for document 5 replaces its path, sort and url.
            db().insertWithOnConflict("document", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static void updateDirectory(DirectoryBean directory) {
        // Only the directory row changes; the pages are left as they are.
        db().update("directory", values(directory), "doc_id = ?", new String[]{String.valueOf(directory.docId)});
    }

    /**
     * Shared by insert and update, so both write the same five columns, doc_id included.
     */
    private static ContentValues values(DirectoryBean directory) {
        ContentValues values = new ContentValues();
        values.put("doc_id", directory.docId);
        values.put("name", directory.name);
        values.put("time", directory.time);
        values.put("operate_type", directory.operateType);
        values.put("file_count", directory.fileCount);
        return values;
    }
}
