/*
 * Fetches the user-info record from the server and hands the same bean to the member model and
 * then to the scan-limit model, through one shared instance created when the class loads.
 */
package com.pelraria.busniess.ocr.model;

import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.busniess.ocr.bean.UserInfoBean;

public class ScanRecordManager {
    private static final ScanRecordManager INSTANCE = new ScanRecordManager();

    public static ScanRecordManager getInstance() {
        return INSTANCE;
    }

    /** 从服务器刷新会员信息与今日识别记录。 */
    public void sync() {
        ApiRequest.request(AppConstants.USER_INFO_URL, null, new DataCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // Both models receive the same bean, while a failed request leaves them exactly as
                // they were.
                MemberInfoModel.getInstance().update(userInfoBean);
                ScanLimitManager.getInstance().update(userInfoBean);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }
}
