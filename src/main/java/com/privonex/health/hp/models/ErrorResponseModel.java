package com.privonex.health.hp.models;

import java.util.List;

/** A refused request: the backend's errors, one a field. */
public class ErrorResponseModel {
    private List<ErrorResponse> errors;

    public List<ErrorResponse> getErrors() {
        return errors;
    }
}
