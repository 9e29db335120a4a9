/*
 * One-method click target that DialogClickListener forwards view clicks to.
 */
package com.pelraria.busniess.ocr.util.click;

import android.view.View;

public interface ClickableController {
    void onClick(View v);
}
