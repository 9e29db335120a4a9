/*
 * Maps layout ids to the hand-written binding classes for the login screen and the VIP exit
 * dialog, and any other layout id gets null.
 */
package com.pelraria.walkmonkey;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelraria.walkmonkey.databinding.ActivityLoginOcrBinding;
import com.pelraria.walkmonkey.databinding.DialogVipExitBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_login_ocr) {
            return new ActivityLoginOcrBinding(component, view);
        }
        if (layoutId == R.layout.dialog_vip_exit) {
            return new DialogVipExitBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Answers 0 for every tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
