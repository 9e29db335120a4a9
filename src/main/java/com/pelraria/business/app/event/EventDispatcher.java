/*
 * Singleton entry point for app-wide messages. It wraps a type and an optional payload in an
 * AppMessage and passes the send to AppObservable through MainThreadUtils.runOnMain.
 */
package com.pelraria.business.app.event;

import com.pelraria.business.app.message.AppMessage;
import com.pelraria.lib.common.utils.MainThreadUtils;

public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a message with no payload.
     */
    public void post(int type) {
        post(type, null);
    }

    public void post(int type, Object data) {
        final AppMessage message = new AppMessage(type, data);
        MainThreadUtils.runOnMain(() -> {
            AppObservable.getInstance().send(message);
        });
    }
}
