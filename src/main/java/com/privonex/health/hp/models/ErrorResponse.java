package com.privonex.health.hp.models;

/** One field error of a refused request: the field's name and the message to show on it. */
public class ErrorResponse {
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
