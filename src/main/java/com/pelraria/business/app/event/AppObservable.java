/*
 * Process-wide java.util.Observable that broadcasts AppMessage objects to every registered
 * observer.
 */
package com.pelraria.business.app.event;

import com.pelraria.business.app.message.AppMessage;

import java.util.Observable;

public class AppObservable extends Observable {
    private static final AppObservable INSTANCE = new AppObservable();

    public static AppObservable getInstance() {
        return INSTANCE;
    }

    public void send(AppMessage message) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so the flag is
        // set before every send.
        setChanged();
        notifyObservers(message);
    }
}
