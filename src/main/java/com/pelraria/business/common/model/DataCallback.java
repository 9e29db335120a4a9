/*
 * Result handler for ApiRequest.request: receives data when the code is "0", otherwise the code
 * and the message.
 */
package com.pelraria.business.common.model;

public interface DataCallback<T> {
    void onSuccess(T t);

    void onFailure(String code, String message);
}
