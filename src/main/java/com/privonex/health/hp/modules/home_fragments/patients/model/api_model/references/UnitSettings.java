package com.privonex.health.hp.modules.home_fragments.patients.model.api_model.references;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** The unit labels of each measure by unit code, as JsonString.unitJson holds them: "Centimetre (cm)". */
public class UnitSettings implements Serializable {
    private Units height;
    private Units weight;

    public Units getHeight() {
        return height;
    }

    public Units getWeight() {
        return weight;
    }

    /** One measure's labels by unit code. */
    public static class Units extends LinkedHashMap<String, String> {
        public String getValue(String unit) {
            return get(unit);
        }
    }
}
