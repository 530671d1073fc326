package com.drarilio.adas.net;

/**
 * Body of a successful HttpClient request.
 */
public class HttpResponse<T> {
    private final T data;

    public HttpResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
