/*
 * Logs in with a phone number and an SMS code. The get-code button sends the trimmed number to the
 * server and shows the outcome in a toast. The login button sends the number and code, shows a
 * loading view while waiting, stores the returned login info in UserSession and closes the screen.
 * Both actions stop with a toast before any request when a required field is empty after trimming.
 * start opens the screen from any context through IntentUtils.
 */
package com.quaritor.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.pelraria.business.AppConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.utils.IntentUtils;
import com.pelraria.walkmonkey.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PhoneLoginOcrActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;

    public static void start(Context context, Bundle bundle) {
        IntentUtils.startActivity(context, PhoneLoginOcrActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login_ocr);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        findViewById(R.id.tv_get_code).setOnClickListener(v -> requestCode());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
    }

    private void requestCode() {
        // Because of the trim, a number typed as spaces only counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        // No loading view is shown for this request, so the user gets only the toast.
        ApiRequest.request(AppConstants.SMS_CODE_URL, Collections.singletonMap("phone", phone), new DataCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.show("验证码已发送");
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入手机号和验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // Loading starts only after validation has passed, and each callback hides it first.
        showLoading(true);
        ApiRequest.request(AppConstants.PHONE_LOGIN_URL, params, new DataCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                hideLoading();
                // The session is stored before finish, so it is already in place by the time the
                // screen closes.
                UserSession.login(loginInfo);
                finish();
            }

            @Override
            public void onFailure(String errCode, String message) {
                hideLoading();
                ToastUtil.show(message);
            }
        });
    }
}
