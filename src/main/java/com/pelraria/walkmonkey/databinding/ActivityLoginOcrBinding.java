/*
 * Holds the views of the login screen layout, each looked up once by id when the binding is
 * created: the close button, the privacy-agreement rows and checkbox, the two third-party login
 * buttons, the two policy links, and the phone text.
 */
package com.pelraria.walkmonkey.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.pelraria.walkmonkey.R;

public class ActivityLoginOcrBinding extends BaseBinding {
    public final ImageView ivClose;
    public final View llAgreePrivacy;
    public final View llAgreePrivacyLeft;
    public final ImageView ivAgreePrivacy;
    public final View llWechatLogin;
    public final View llQqLogin;
    public final TextView tvPrivacy;
    public final TextView tvPolicy;
    public final TextView tvCenterPhone;

    public ActivityLoginOcrBinding(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById returns null for an id that is missing from this layout, so a field can be
        // null if the layout changes.
        ivClose = root.findViewById(R.id.iv_close);
        llAgreePrivacy = root.findViewById(R.id.ll_agree_privacy);
        llAgreePrivacyLeft = root.findViewById(R.id.ll_agree_privacy_left);
        ivAgreePrivacy = root.findViewById(R.id.iv_agree_privacy);
        llWechatLogin = root.findViewById(R.id.ll_wechat_login);
        llQqLogin = root.findViewById(R.id.ll_qq_login);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
        tvPolicy = root.findViewById(R.id.tv_policy);
        tvCenterPhone = root.findViewById(R.id.tv_center_phone);
    }
}
