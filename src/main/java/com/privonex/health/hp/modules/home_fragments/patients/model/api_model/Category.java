package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.io.Serializable;

/** A patient category that a patient belongs to; status 1 is active. */
public class Category implements Serializable {
    private String categoryId;
    private String name;
    private Integer status;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public Integer getStatus() {
        return status;
    }
}
