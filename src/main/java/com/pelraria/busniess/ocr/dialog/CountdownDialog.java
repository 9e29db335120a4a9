/*
 * onStart starts a self-reposting tick on a main-looper handler and onStop removes it, so the
 * count only runs while the dialog is shown. The pay button closes the dialog first and then
 * reports a fixed channel string to the listener.
 */
package com.pelraria.busniess.ocr.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.walkmonkey.R;

import java.util.Locale;

/**
 * 限时优惠倒计时弹窗：每秒刷新剩余时间，到 0 自动关闭。
 */
public class CountdownDialog extends BaseDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView countdownText;
    /**
     * Remaining seconds. The value is decremented after each draw, so the first draw shows the
     * starting value.
     */
    private long seconds;
    private OnPayConfirmListener payConfirmListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A start of zero or less closes the dialog on the first tick without drawing
            // anything.
            if (seconds <= 0) {
                dismiss();
                return;
            }
            // For 3725 seconds: 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, giving
            // 01:02:05.
            countdownText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            seconds--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownDialog(Activity activity, long seconds) {
        super(activity, R.style.defaultDialogTheme);
        this.seconds = seconds;
        setContentView(R.layout.dialog_countdown);
        countdownText = findViewById(R.id.tv_countdown);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            dismiss();
            // The listener is optional; without one the button only closes the dialog.
            if (payConfirmListener != null) {
                payConfirmListener.onPayConfirm("wxpay");
            }
        });
    }

    public void setOnPayConfirmListener(OnPayConfirmListener listener) {
        this.payConfirmListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.post(tick);
    }

    @Override
    protected void onStop() {
        // Removing the callback stops the reposting loop. seconds keeps its value, so a later
        // onStart resumes from there.
        handler.removeCallbacks(tick);
        super.onStop();
    }

    public interface OnPayConfirmListener {
        /** @param source 支付渠道 */
        void onPayConfirm(String source);
    }
}
