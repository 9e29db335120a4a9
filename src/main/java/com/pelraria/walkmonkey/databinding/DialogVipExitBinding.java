/*
 * Binds the two buttons of the exit dialog layout, found by id once in the constructor, and either
 * one is null if its id is absent.
 */
package com.pelraria.walkmonkey.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.pelraria.walkmonkey.R;

public class DialogVipExitBinding extends BaseBinding {
    public final View btnLogin;
    public final View btnLeave;

    public DialogVipExitBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnLogin = root.findViewById(R.id.btn_login);
        btnLeave = root.findViewById(R.id.btn_leave);
    }
}
