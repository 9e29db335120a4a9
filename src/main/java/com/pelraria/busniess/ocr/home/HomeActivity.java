/*
 * All work starts in onCreate. The banner adapter is set before the asynchronous home request so
 * its result has somewhere to land. The countdown fetch and the logged-in sync run alongside that
 * request. Back presses go through VipExitManager.
 */
package com.pelraria.busniess.ocr.home;

import android.os.Bundle;

import com.pelraria.business.AppConstants;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.busniess.ocr.bean.HomeBean;
import com.pelraria.busniess.ocr.dialog.VipExitDialog;
import com.pelraria.busniess.ocr.home.ad.AdInterstitialHelper;
import com.pelraria.busniess.ocr.home.banner.BannerImageAdapter;
import com.pelraria.busniess.ocr.home.countdown.TrialCountdownPresenter;
import com.pelraria.busniess.ocr.model.ScanRecordManager;
import com.pelraria.walkmonkey.R;
import com.quaritor.vip.VipExitManager;
import com.youth.banner.Banner;

/**
 * 首页：轮播图、插屏广告、倒计时优惠；返回时按需弹 VIP 退出弹窗。
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        final Banner banner = findViewById(R.id.banner);
        // The adapter is set first; data arrives later through setDatas in the callback.
        banner.setAdapter(new BannerImageAdapter());
        // The anonymous DataCallback<HomeBean> lets ApiRequest read HomeBean as the data type.
        ApiRequest.request(AppConstants.HOME_URL, null, new DataCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Runs on the main thread after the request; banners is whatever Gson found and
                // may be null if the answer has no banners.
                banner.setDatas(homeBean.banners);
                if (homeBean.ad != null) {
                    new AdInterstitialHelper(HomeActivity.this, homeBean.ad).showDialog();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // message may be null when the answer carried none, or the fixed network text when
                // the request itself failed.
                ToastUtil.show(message);
            }
        });
        new TrialCountdownPresenter(this).fetchRemainingTime();
        // The sync only runs when a token is stored.
        if (UserSession.isLoggedIn()) {
            ScanRecordManager.getInstance().sync();
        }
    }

    @Override
    public void onBackPressed() {
        // When no exit dialog is wanted, back behaves as usual.
        if (!VipExitManager.INSTANCE.isVipExitNeeded()) {
            super.onBackPressed();
            return;
        }
        VipExitManager.INSTANCE.showVipExitDialog(this, new VipExitDialog.ExitListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            // Cancel leaves the activity open.
            @Override
            public void onCancel() {
            }
        });
    }
}
