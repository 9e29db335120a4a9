/*
 * Holds an address and opens a plain stream to it on demand.
 */
package com.pelraria.business.utils.glide;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RetrofitStream {
    private final String url;

    public RetrofitStream(String url) {
        this.url = url;
    }

    /**
     * Opens a new connection on each call; the caller must close the stream.
     */
    public InputStream getStream() throws IOException {
        return new URL(url).openStream();
    }
}
