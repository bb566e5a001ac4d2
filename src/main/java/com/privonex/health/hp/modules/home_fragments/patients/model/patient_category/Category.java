package com.privonex.health.hp.modules.home_fragments.patients.model.patient_category;

import java.io.Serializable;

/** A patient category of the practice, as the category list returns it; status "1" is active. */
public class Category implements Serializable {
    private String categoryId;
    private String name;
    private String status;
    private boolean isSelected;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
