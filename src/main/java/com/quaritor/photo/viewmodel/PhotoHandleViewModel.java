/*
 * Drives an ID-photo screen: it sends a source image, the size from photoSize, a background color
 * and extraParams to PhotoApi on a background thread, then shows the returned image URL through
 * observable fields. Shared state picks the source of every request: the beauty image at
 * cacheImagePath is used only when hasBeautyImage and useBeauty are both true, and originalPath is
 * used otherwise. originalPath and photoSize must be set before any create or download call.
 * initDocument loads or creates the directory record that downloads later append to. Background
 * results are posted back with MainThreadUtils, because MutableLiveData.setValue must run on the
 * main thread.
 */
package com.quaritor.photo.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.FileIOUtils;
import com.quaritor.photo.api.PhotoApi;
import com.quaritor.photo.bean.PhotoSizeBean;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.event.EventDispatcher;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.utils.glide.RetrofitStream;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.FreeBean;
import com.pelraria.busniess.ocr.bean.PhotoCreateBean;
import com.pelraria.busniess.ocr.db.DirectoryDao;
import com.pelraria.busniess.ocr.doodle.util.ImageFileUtil;
import com.pelraria.busniess.ocr.model.OcrModel;
import com.pelraria.busniess.ocr.report.EventReporter;
import com.pelraria.busniess.ocr.util.DirectoryUtil;
import com.pelraria.busniess.ocr.util.DocumentSyncHelper;
import com.pelraria.busniess.ocr.util.FilePathUtil;
import com.pelraria.busniess.ocr.util.gallery.GalleryHelper;
import com.pelraria.lib.common.utils.BackgroundTaskUtil;
import com.pelraria.lib.common.utils.MainThreadUtils;
import com.pelraria.lib.common.utils.NetworkUtil;
import com.pelraria.lib.common.utils.StringUtil;
import com.pelraria.walkmonkey.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoHandleViewModel extends BaseViewModel {
    /**
     * Filled by loadDocument, either from DirectoryDao or newly created; downloadPhoto writes a
     * directory record only while this is non-null.
     */
    private DirectoryBean directory;
    public boolean editMode;
    public int freeCount;
    /**
     * Set to true only after the beauty image has been written to cacheImagePath, and reset to
     * false if that write fails.
     */
    private boolean hasBeautyImage;
    public ObservableField<Integer> viewVisibility = new ObservableField<>(View.GONE);
    public ObservableField<Integer> resultVisibility = new ObservableField<>(View.GONE);
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    public ObservableField<Integer> tipVisibility = new ObservableField<>(View.GONE);
    public ObservableField<Integer> selectedIndex = new ObservableField<>(0);
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<String> hint = new ObservableField<>();
    public MutableLiveData<Boolean> finishResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public ObservableField<Integer> freeCountField = new ObservableField<>();
    public ObservableField<String> imageUrl = new ObservableField<>("");
    /**
     * createPhoto and createBeautyPhoto copy imageUrl here before each request, so this holds the
     * URL that was shown before the latest request.
     */
    public ObservableField<String> lastImageUrl = new ObservableField<>("1111");
    public String documentId;
    public String documentName;
    public String originalPath;
    public PhotoSizeBean photoSize;
    /**
     * Each successful beauty request overwrites this file, and later create and download requests
     * read it as their source.
     */
    public String cacheImagePath = FilePathUtil.getBeautyCachePath();
    private boolean useBeauty = false;
    public String extraParams = "";
    /**
     * A hex color with no '#'; downloadPhoto reports this default value as "red".
     */
    public String color = "FB6B67";

    public PhotoHandleViewModel(Application application) {
        super(application);
        // Creates the photo directory up front so the save path built in downloadPhoto has an
        // existing parent.
        DirectoryUtil.mkdirs(FilePathUtil.getPhotoDir());
    }

    public void setColor(String color) {
        this.color = color;
        // Rebuilds the photo at once with the new color, using the beauty cache only when a cached
        // image exists and beauty is switched on.
        startCreatePhoto((this.hasBeautyImage && this.useBeauty) ? this.cacheImagePath : this.originalPath, color, this.extraParams);
    }

    /**
     * Three cases: turning beauty on with a cache reuses it through a normal create; turning it on
     * without a cache runs the beauty request, which also returns the finished photo; turning it
     * off goes back to originalPath.
     */
    public void setUseBeauty(boolean useBeauty) {
        this.useBeauty = useBeauty;
        if (useBeauty) {
            if (this.hasBeautyImage) {
                startCreatePhoto(this.cacheImagePath, this.color, this.extraParams);
                return;
            } else {
                createBeautyPhotoAsync(this.originalPath, this.color, this.extraParams);
                return;
            }
        }
        startCreatePhoto(this.originalPath, this.color, this.extraParams);
    }

    private void startCreatePhoto(final String path, final String color, final String extra) {
        // Set on the calling thread; onPhotoCreated or deliverFinished clears it once the request
        // ends.
        this.loading.setValue(true);
        BackgroundTaskUtil.execute(new Runnable() {
            @Override
            public void run() {
                createPhoto(path, color, extra);
            }
        });
    }

    /**
     * Runs on a background thread. A response counts as success only when the code is "0", data is
     * present and idPhotoImage is non-empty; otherwise the server message is toasted when a bean
     * exists, and the screen gets a false result.
     */
    private void createPhoto(String path, String color, String extra) {
        this.lastImageUrl.set(this.imageUrl.get());
        final PhotoCreateBean bean = PhotoApi.createPhoto(path, this.photoSize.num, color, extra, PhotoCreateBean.class);
        if (bean == null || !TextUtils.equals("0", bean.code) || bean.data == null || StringUtil.isEmpty(bean.data.idPhotoImage)) {
            if (bean != null) {
                ToastUtil.show(bean.message);
            }
            notifyFinished(false);
            return;
        }
        // onPhotoCreated calls loading.setValue, so it must run on the main thread.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                onPhotoCreated(bean);
            }
        });
    }

    private void onPhotoCreated(PhotoCreateBean photoCreateBean) {
        this.loading.setValue(false);
        if (photoCreateBean.data.idPhotoImage.startsWith("http://")) {
            this.imageUrl.set(photoCreateBean.data.idPhotoImage.replace("http://", "https://"));
        } else {
            this.imageUrl.set(photoCreateBean.data.idPhotoImage);
        }
    }

    private void createBeautyPhotoAsync(final String path, final String color, final String extra) {
        this.loading.setValue(true);
        BackgroundTaskUtil.execute(new Runnable() {
            @Override
            public void run() {
                createBeautyPhoto(path, color, extra);
            }
        });
    }

    /**
     * Needs both idPhotoImage and beautyImage to be non-empty. Unlike createPhoto, it shows no
     * toast when the response is rejected.
     */
    private void createBeautyPhoto(String path, String color, String extra) {
        this.lastImageUrl.set(this.imageUrl.get());
        PhotoCreateBean bean = PhotoApi.createBeautyPhoto(path, this.photoSize.num, color, extra, PhotoCreateBean.class);
        if (bean == null || !TextUtils.equals("0", bean.code) || bean.data == null || StringUtil.isEmpty(bean.data.idPhotoImage) || StringUtil.isEmpty(bean.data.beautyImage)) {
            notifyFinished(false);
            return;
        }
        final String photoUrl = bean.data.idPhotoImage.startsWith("http://") ? bean.data.idPhotoImage.replace("http://", "https://") : bean.data.idPhotoImage;
        String beautyUrl = bean.data.beautyImage.startsWith("http://") ? bean.data.beautyImage.replace("http://", "https://") : bean.data.beautyImage;
        // The beauty image is downloaded synchronously into the cache before the UI is updated, so
        // a later setColor or download can read it as soon as the photo appears.
        try {
            // Keep the beautified source locally so later requests can reuse it
            FileIOUtils.writeFileFromIS(new File(this.cacheImagePath), new RetrofitStream(beautyUrl).getStream());
            this.hasBeautyImage = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes later requests fall back to originalPath instead of a
            // partial cache file.
            this.hasBeautyImage = false;
            notifyFinished(false);
            return;
        }
        // Only the ID-photo URL is shown; the beauty URL is used only to fill the cache.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                onBeautyPhotoCreated(photoUrl);
            }
        });
    }

    private void onBeautyPhotoCreated(String url) {
        this.imageUrl.set(url);
        this.loading.setValue(false);
    }

    /**
     * Called from background threads, so it posts to the main thread, where loading is cleared and
     * the result is sent to observers.
     */
    private void notifyFinished(final boolean success) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                deliverFinished(success);
            }
        });
    }

    private void deliverFinished(boolean success) {
        this.loading.setValue(false);
        if (this.finishResult != null) {
            this.finishResult.setValue(success);
        }
    }

    /**
     * The extension, such as "jpg", names both the saved file and the gallery copy.
     */
    public void downloadPhotoAsync(final String extension) {
        this.loading.setValue(true);
        BackgroundTaskUtil.execute(new Runnable() {
            @Override
            public void run() {
                downloadPhoto(extension);
            }
        });
    }

    private void downloadPhoto(String extension) {
        // Background color name used in the download report
        String colorName = TextUtils.equals(this.color, "FB6B67") ? "red"
                : TextUtils.equals(this.color, "67BBFB") ? "blue"
                : TextUtils.equals(this.color, "FFFFFF") ? "white"
                : TextUtils.equals(this.color, "CBCBCB") ? "gray" : "";
        // Uses the same condition that picks the request source two lines below, so the report
        // matches the image actually sent.
        String beautyFlag = (this.hasBeautyImage && this.useBeauty) ? "Y" : "N";
        EventReporter.report(AppContext.getContext(), "photo_download", this.photoSize.desc, colorName, this.extraParams, beautyFlag, "photo");
        PhotoCreateBean bean = PhotoApi.createDownloadPhoto((this.hasBeautyImage && this.useBeauty) ? this.cacheImagePath : this.originalPath, this.photoSize.num, this.color, this.extraParams, PhotoCreateBean.class);
        if (bean == null || !TextUtils.equals("0", bean.code) || bean.data == null || StringUtil.isEmpty(bean.data.idPhotoImage)) {
            notifyFinished(false);
            return;
        }
        String photoUrl = bean.data.idPhotoImage.startsWith("http://") ? bean.data.idPhotoImage.replace("http://", "https://") : bean.data.idPhotoImage;
        // For example, the photo dir plus "/" plus a new file name plus ".jpg".
        String savePath = FilePathUtil.getPhotoDir() + "/" + FilePathUtil.newFileName() + "." + extension;
        try {
            FileIOUtils.writeFileFromIS(new File(savePath), new RetrofitStream(photoUrl).getStream());
            File file = new File(savePath);
            // The gallery copy is named from a fixed prefix, the current time in milliseconds and
            // the extension.
            if (file.exists()) {
                GalleryHelper.saveToGallery(file.getAbsolutePath(), "\u8bc1\u4ef6\u7167_" + System.currentTimeMillis() + "." + extension);
            }
            // The saved file is also copied into the document directory as a new entry.
            DocumentDetailBean detailBean = createDetailBean(savePath);
            ArrayList<DocumentDetailBean> detailList = new ArrayList<>();
            detailList.add(detailBean);
            if (this.directory != null) {
                this.directory.time = OcrModel.currentTime();
                this.directory.operateType = 1;
                if (this.directory.fileNameList != null) {
                    this.directory.fileNameList.addAll(detailList);
                } else {
                    this.directory.fileNameList = detailList;
                }
                this.directory.fileCount = this.directory.fileNameList == null ? 0 : this.directory.fileNameList.size();
                // The new entry goes last: with 2 existing entries the list grows to 3, so
                // fileCount is 3 and sort is 2.
                detailBean.sort = this.directory.fileNameList == null ? 0 : this.directory.fileNameList.size() - 1;
                // Entries are inserted before the directory is updated, and both are written
                // before syncDirectory reads the list.
                DirectoryDao.insertDocuments(detailList);
                DirectoryDao.updateDirectory(this.directory);
                syncDirectory();
                EventDispatcher.getInstance().post(45);
            }
            // Success is reported only after the save, the gallery copy and the database writes;
            // any exception on the way reports false instead.
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinished();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyFinished(false);
        }
    }

    private void onDownloadFinished() {
        notifyFinished(true);
    }

    /**
     * The id and name are stored at once so later calls see them. originalPath must already be
     * set, because loadDocument copies it.
     */
    public void initDocument(String docId, String docName) {
        this.documentId = docId;
        this.documentName = docName;
        BackgroundTaskUtil.execute(new Runnable() {
            @Override
            public void run() {
                loadDocument(docId);
            }
        });
    }

    /**
     * Copies the original image in as a new entry. If no directory exists for docId, it creates
     * one named from the ID_Photo string plus the date text, and that name replaces documentName.
     */
    private void loadDocument(String docId) {
        DirectoryUtil.mkdirs(FilePathUtil.getDocumentDir(docId));
        DocumentDetailBean detailBean = createDetailBean(this.originalPath);
        ArrayList<DocumentDetailBean> detailList = new ArrayList<>();
        detailList.add(detailBean);
        this.directory = DirectoryDao.queryDirectory(StringUtil.toLong(docId));
        if (this.directory == null) {
            this.directory = new DirectoryBean();
            this.directory.docId = StringUtil.toLong(docId);
            this.directory.name = AppContext.getContext().getString(R.string.ID_Photo) + " " + FilePathUtil.getDateText();
            this.documentName = this.directory.name;
            this.directory.time = OcrModel.currentTime();
            this.directory.operateType = 1;
            // In a new directory the single entry keeps sort 0, which is its index.
            this.directory.fileNameList = detailList;
            this.directory.fileCount = this.directory.fileNameList.size();
            DirectoryDao.insertDirectory(this.directory);
        } else {
            this.directory.time = OcrModel.currentTime();
            this.directory.operateType = 1;
            if (this.directory.fileNameList != null) {
                this.directory.fileNameList.addAll(detailList);
            } else {
                this.directory.fileNameList = detailList;
            }
            this.directory.fileCount = this.directory.fileNameList == null ? 0 : this.directory.fileNameList.size();
            // Same rule as in downloadPhoto: the appended entry gets the last index.
            detailBean.sort = this.directory.fileNameList == null ? 0 : this.directory.fileNameList.size() - 1;
            DirectoryDao.insertDocuments(detailList);
            DirectoryDao.updateDirectory(this.directory);
        }
        // Observers are notified whether the directory was created or updated.
        EventDispatcher.getInstance().post(45);
        notifyDocumentChanged(this.documentId);
    }

    /**
     * The document id is parsed with StringUtil.toLong. sort starts at 0, and callers that append
     * to an existing list overwrite it.
     */
    private DocumentDetailBean createDetailBean(String sourcePath) {
        DirectoryUtil.mkdirs(FilePathUtil.getDocumentDir(this.documentId));
        DocumentDetailBean documentDetailBean = new DocumentDetailBean();
        documentDetailBean.fileName = FilePathUtil.newFileName();
        documentDetailBean.filePath = FilePathUtil.getDocumentDir(this.documentId) + documentDetailBean.fileName;
        documentDetailBean.docId = StringUtil.toLong(this.documentId);
        documentDetailBean.sort = 0;
        ImageFileUtil.copyImage(sourcePath, documentDetailBean.filePath);
        return documentDetailBean;
    }

    private void syncDirectory() {
        // Sync is skipped when the user is not logged in, the network type is 0, or there is no
        // directory or entry list.
        if (!UserSession.isLoggedIn() || NetworkUtil.getNetworkType(AppContext.getContext()) == 0 || this.directory == null || this.directory.fileNameList == null) {
            return;
        }
        DocumentSyncHelper.saveDirectoryInfo(this.documentId, this.directory);
        String syncData = DocumentSyncHelper.getSyncData(this.directory);
        // Uploads only when the sync data contains no "local" marker; the callback stores the id
        // the server returns in the directory.
        if (!syncData.contains("local")) {
            DocumentSyncHelper.uploadDocument(this.documentId, syncData, this.documentName, new DocumentSyncHelper.DocIdCallback() {
                @Override
                public void onDocId(String newDocId) {
                    directory.docId = StringUtil.toLong(newDocId);
                }
            });
        }
        // Uses the directory's current docId, which the upload callback may have replaced.
        notifyDocumentChanged(String.valueOf(this.directory.docId));
        // Outside edit mode one event is posted; in edit mode an event with the old and new ids is
        // posted only when they differ, and nothing more happens when they match.
        if (!this.editMode) {
            EventDispatcher.getInstance().post(36);
        } else if (!TextUtils.equals(this.documentId, String.valueOf(this.directory.docId))) {
            EditNotifyBean editNotifyBean = new EditNotifyBean();
            editNotifyBean.dcId = this.documentId;
            editNotifyBean.newDcId = String.valueOf(this.directory.docId);
            EventDispatcher.getInstance().post(29, editNotifyBean);
        }
    }

    /**
     * Sends the whole entry list with the original and new ids. directory must already be non-null
     * here.
     */
    private void notifyDocumentChanged(String newDocId) {
        EditNotifyBean editNotifyBean = new EditNotifyBean();
        editNotifyBean.addList = this.directory.fileNameList;
        editNotifyBean.dcId = this.documentId;
        editNotifyBean.newDcId = newDocId;
        EventDispatcher.getInstance().post(35, editNotifyBean);
    }

    public void loadFreeCount() {
        // On success the count goes into both freeCount and the observable field and is broadcast;
        // a failure or a null bean leaves the old count unchanged.
        OcrModel.queryFreeCount("2", new DataCallback<FreeBean>() {
            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onSuccess(FreeBean freeBean) {
                if (freeBean != null) {
                    freeCount = freeBean.getCount();
                    freeCountField.set(freeCount);
                    EventDispatcher.getInstance().post(17, freeCount);
                }
            }
        });
    }
}
