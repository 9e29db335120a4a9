package com.pelraria.busniess.ocr.util.click;

import android.view.View;

/**
 * 把弹窗内控件的点击交给 ClickableController。
 */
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
