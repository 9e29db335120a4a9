/*
 * Dialog with a theme fixed by its constructor, plus a Builder base for subclasses. A subclass
 * calls init with a layout, binds clicks with onClick, then calls show.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.pelraria.walkmonkey.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 弹窗 Builder 的公共部分：按布局建弹窗，按 id 绑定点击。
     */
    public static class Builder {
        protected final Context context;
        protected BaseDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        protected void init(int layoutId) {
            // init must run before onClick, show or dismiss, because dialog stays null until this
            // point.
            dialog = new BaseDialog(context, R.style.defaultDialogTheme);
            dialog.setContentView(layoutId);
        }

        protected void onClick(int viewId, final Runnable action) {
            // The view id must exist in the layout, or findViewById returns null.
            dialog.findViewById(viewId).setOnClickListener(v -> action.run());
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
