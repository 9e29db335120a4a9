/*
 * Adapts a ClickableController to View.OnClickListener, forwarding each click together with the
 * clicked view.
 */
package com.pelraria.busniess.ocr.util.click;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    private final ClickableController controller;

    public DialogClickListener(ClickableController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onClick(v);
    }
}
