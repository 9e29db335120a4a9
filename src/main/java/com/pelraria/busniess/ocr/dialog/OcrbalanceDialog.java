/*
 * Balance dialog on BaseDialog.Builder with upgrade and close actions and a text slot for the
 * balance. The listener is read at click time.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.widget.TextView;

import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.walkmonkey.R;

public class OcrbalanceDialog {

    public static class Builder extends BaseDialog.Builder {
        private OnBalanceDialogListener listener;

        public Builder(Context context) {
            super(context);
        }

        public void init() {
            init(R.layout.dialog_ocr_balance);
            // A listener must be set before the user clicks.
            onClick(R.id.tv_upgrade, () -> listener.onUpgrade());
            onClick(R.id.iv_close, () -> listener.onClose());
        }

        /**
         * Call after init, because the dialog is created there.
         */
        public void setBalance(String balance) {
            ((TextView) dialog.findViewById(R.id.tv_balance)).setText(balance);
        }

        public void setListener(OnBalanceDialogListener listener) {
            this.listener = listener;
        }
    }

    public interface OnBalanceDialogListener {
        void onUpgrade();

        void onClose();
    }
}
