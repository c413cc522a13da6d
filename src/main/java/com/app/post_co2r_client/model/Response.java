package com.app.post_co2r_client.model;

/**
 * L'enveloppe JSON des réponses du serveur : status 0 en cas de succès, et le corps
 */
public class Response<T> {
    private int status;
    private T body;

    public int getStatus() {
        return status;
    }

    public T getBody() {
        return body;
    }
}
