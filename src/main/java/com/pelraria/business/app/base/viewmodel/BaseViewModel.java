/*
 * AndroidViewModel base that only passes the Application through, so subclasses can call
 * getApplication.
 */
package com.pelraria.business.app.base.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(Application application) {
        super(application);
    }
}
