package com.quaritor.album;

import java.util.ArrayList;

/**
 * 当前选中的照片（图片路径），由选图页面填充。
 */
public class AlbumSelection {
    /**
     * PreviewPhotosAdapter reads this list directly, so notify that adapter after changing it.
     */
    public static final ArrayList<String> photos = new ArrayList<>();
}
