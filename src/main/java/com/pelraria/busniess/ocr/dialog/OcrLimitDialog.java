/*
 * Limit dialog built on BaseDialog.Builder that turns five clickable views into calls on an
 * OnActionListener.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;

import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.walkmonkey.R;

public class OcrLimitDialog {

    public static class Builder extends BaseDialog.Builder {
        private OnActionListener listener;

        public Builder(Context context) {
            super(context);
        }

        /**
         * setListener must be called before the first click, because each lambda reads listener
         * when clicked, not when bound.
         */
        public void init() {
            init(R.layout.dialog_ocr_limit);
            // Lambdas rather than method references delay the listener lookup until a click, so
            // the listener may also be set after init.
            onClick(R.id.tv_login, () -> listener.onLogin());
            onClick(R.id.tv_more, () -> listener.onMore());
            onClick(R.id.tv_licence, () -> listener.onLicence());
            onClick(R.id.tv_privacy, () -> listener.onPrivacy());
            onClick(R.id.iv_close, () -> listener.onClose());
        }

        public void setListener(OnActionListener listener) {
            this.listener = listener;
        }
    }

    public interface OnActionListener {
        void onLogin();

        void onMore();

        void onLicence();

        void onPrivacy();

        void onClose();
    }
}
