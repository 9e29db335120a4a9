/*
 * Exercises PhotoHandleViewModel against the server's photo endpoints. viewModel() gives the model
 * a temporary copy of the server's banner1.png as its source photo and a size number. It also
 * records the type of every AppMessage posted to AppObservable. Tests wait on those types and on
 * the model's LiveData and observable fields. The server accepts only size 1 (295x413) and size 2
 * (413x579). A non-VIP gets one free download per device or user.
 */
package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.os.Environment;

import androidx.lifecycle.ViewModelProvider;

import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.app.message.AppMessage;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.db.DirectoryDao;
import com.pelraria.busniess.ocr.util.FilePathUtil;
import com.quaritor.photo.bean.PhotoSizeBean;
import com.quaritor.photo.viewmodel.PhotoHandleViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PhotoTest extends AppTest {
    /**
     * Filled by the observers that each viewModel() call registers. They are never removed, so one
     * message can be recorded more than once; the tests only check contains, never counts.
     */
    private final List<Integer> messages = new ArrayList<>();

    private PhotoHandleViewModel viewModel(int size) throws Exception {
        PhotoHandleViewModel model = new ViewModelProvider(screen()).get(PhotoHandleViewModel.class);
        File photo = File.createTempFile("photo", ".png");
        // The source is the plain 720x300 picture the server drew at start, written to a temp file
        // because the model takes a path.
        Files.write(photo.toPath(), server.files.get("banner1.png"));
        model.originalPath = photo.getPath();
        model.photoSize = new PhotoSizeBean();
        // Used as the size choice; the 9 in refusedPhotoFails is one the server refuses.
        model.photoSize.num = size;
        AppObservable.getInstance().addObserver((o, message) -> messages.add(((AppMessage) message).getType()));
        return model;
    }

    @Test
    public void documentIsCreatedThenExtended() throws Exception {
        // 7 is the directory id; the saved name is expected to be the title followed by a space.
        viewModel(1).initDocument("7", "证件照");
        waitFor(() -> messages.contains(35));
        DirectoryBean directory = DirectoryDao.queryDirectory(7);
        assertTrue(directory.name.startsWith("证件照 "));
        assertEquals(0, directory.fileNameList.get(0).sort);
        assertTrue(new File(directory.fileNameList.get(0).filePath).exists());
        messages.clear();
        // A second call with the same id is expected to add a page with sort 1 to the same
        // directory and to post type 45 as well.
        viewModel(1).initDocument("7", "证件照");
        waitFor(() -> messages.contains(35));
        assertEquals(2, DirectoryDao.queryDirectory(7).fileCount);
        assertEquals(1, DirectoryDao.queryDirectory(7).fileNameList.get(1).sort);
        assertTrue(messages.contains(45));
    }

    @Test
    public void colourAndBeautyMakePreviews() throws Exception {
        PhotoHandleViewModel model = viewModel(1);
        model.setColor("67BBFB");
        waitFor(() -> !model.imageUrl.get().isEmpty());
        // The server names its images with newId("photo") under baseUrl + "files/", hence this
        // prefix.
        assertTrue(model.imageUrl.get().startsWith(server.baseUrl + "files/photo"));
        model.setUseBeauty(true);
        waitFor(() -> Boolean.FALSE.equals(model.loading.getValue()) && new File(model.cacheImagePath).length() > 0);
        // The beauty picture is the source brightened by RescaleOp (x1.2, +15), so the preview URL
        // is expected to change from the last one.
        assertFalse(model.imageUrl.get().equals(model.lastImageUrl.get()));
    }

    @Test
    public void downloadSavesAndSyncsTheDocument() throws Exception {
        // A session is needed because the server refuses its user-only endpoints without one (code
        // 401).
        signIn("13800000041");
        PhotoHandleViewModel model = viewModel(2);
        model.initDocument("8", "证件照");
        waitFor(() -> messages.contains(35));
        model.downloadPhotoAsync("jpg");
        waitFor(() -> Boolean.TRUE.equals(model.finishResult.getValue()));
        // Exactly one file is expected in the app's photo folder and one in the public Pictures
        // folder after the single download.
        assertEquals(1, new File(FilePathUtil.getPhotoDir()).list().length);
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        DirectoryBean directory = DirectoryDao.queryDirectory(8);
        // Two pages are expected: the one from initDocument plus the downloaded photo.
        assertEquals(2, directory.fileCount);
        assertTrue(directory.fileNameList.get(1).url.startsWith(server.baseUrl));
        waitFor(() -> messages.contains(36));
        model.loadFreeCount();
        waitFor(() -> messages.contains(17));
        // For a non-VIP, freePhotos is 1 minus the downloads counted under "photo:" + key, so
        // after this download it is 0.
        assertEquals(0, model.freeCount);
    }

    @Test
    public void refusedPhotoFails() throws Exception {
        PhotoHandleViewModel model = viewModel(9);
        // 9 is neither 1 nor 2, so the server refuses with code 5 and the message checked below.
        model.setColor("FFFFFF");
        waitFor(() -> Boolean.FALSE.equals(model.finishResult.getValue()));
        assertEquals("不支持的尺寸", ShadowToast.getTextOfLatestToast());
        // Without beautyImages the beauty reply carries no beautyImage field, and the model is
        // then expected to report failure.
        server.beautyImages = false;
        try {
            PhotoHandleViewModel beauty = viewModel(1);
            beauty.setUseBeauty(true);
            waitFor(() -> Boolean.FALSE.equals(beauty.finishResult.getValue()));
        } finally {
            server.beautyImages = true;
        }
    }
}
