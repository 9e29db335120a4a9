/*
 * Builds and shows a modal interstitial ad dialog for one AdInterstitialBean and handles its close
 * and image taps. The constructor only defines the dialog. Its views are inflated in the dialog's
 * onCreate, which runs when showDialog first shows it. The close button and the ad image both send
 * clicks through DialogClickListener back to onClick. onClick dismisses the dialog and, for the
 * image, also jumps to the bean's target. If the context or the bean is null, every field stays
 * null and later calls do nothing.
 */
package com.pelraria.busniess.ocr.home.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelraria.busniess.ocr.bean.AdInterstitialBean;
import com.pelraria.busniess.ocr.util.AppUtils;
import com.pelraria.busniess.ocr.util.JumpUtils;
import com.pelraria.busniess.ocr.util.click.ClickableController;
import com.pelraria.busniess.ocr.util.click.DialogClickListener;
import com.pelraria.busniess.ocr.view.RoundCornerImageView;
import com.pelraria.walkmonkey.R;

/**
 * 插屏广告弹窗辅助类
 * 负责创建、展示、点击处理广告弹窗
 */
public class AdInterstitialHelper implements ClickableController {
    private Context context;
    private Dialog dialog;
    private AdInterstitialBean adBean;

    public AdInterstitialHelper(Context context, AdInterstitialBean adBean) {
        if (context == null || adBean == null) {
            return;
        }
        this.context = context;
        this.adBean = adBean;
        dialog = new Dialog(context, R.style.AdInterstitialDialogStyle) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_interstitial, null);
                setContentView(view);
                // Outside taps and the back key cannot close the dialog, so it ends only through
                // the click handlers or dismissDialog.
                setCanceledOnTouchOutside(false);
                setCancelable(false);

                ImageView ivClose = findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new DialogClickListener(AdInterstitialHelper.this));

                RoundCornerImageView ivInterstitial = findViewById(R.id.iv_interstitial);
                try {
                    Glide.with(context).load(adBean.imgUrl).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                boolean isFirstResource) {
                            // A failed image load closes the dialog instead of leaving it empty on
                            // screen. Returning false lets Glide carry on with its own error
                            // handling.
                            dismissDialog();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The close button is made visible once the ad image has loaded.
                            ivClose.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(ivInterstitial);
                } catch (Exception ignore) {
                }
                ivInterstitial.setOnClickListener(new DialogClickListener(AdInterstitialHelper.this));
                // onCreate runs once per dialog instance, so showing the same dialog again does
                // not report the ad as shown a second time.
                AppUtils.onAdShown();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissDialog();
                break;
            case R.id.iv_interstitial:
                // The dialog is dismissed before the jump, so it is gone when the target opens.
                // The dialog's own context is used for the jump.
                dismissDialog();
                if (adBean != null && dialog != null) {
                    JumpUtils.jump(dialog.getContext(), adBean.urlType, adBean.jumpUrl, adBean.title);
                }
                break;
        }
    }

    public void showDialog() {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Showing on a finishing or destroyed activity would fail with a bad window token,
                // so those states are skipped. A second show while the dialog is already visible
                // is also skipped.
                if (!activity.isFinishing() && !activity.isDestroyed() && dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Throwable e) {
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }
}
