package com.privonex.health.hp.modules.home_fragments.patients.model.patient_category;

import java.io.Serializable;
import java.util.List;

/** The practice's patient categories. */
public class PatientCategoryList implements Serializable {
    private List<Category> category;

    public List<Category> getCategory() {
        return category;
    }
}
