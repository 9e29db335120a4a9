/*
 * Immutable message made of an int type and an optional payload, built by EventDispatcher; only
 * the type has a getter.
 */
package com.pelraria.business.app.message;

public class AppMessage {
    private final int type;
    private final Object data;

    public AppMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
