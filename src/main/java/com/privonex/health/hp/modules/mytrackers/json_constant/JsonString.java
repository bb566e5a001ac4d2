package com.privonex.health.hp.modules.mytrackers.json_constant;

/** JSON templates: unitJson names each measure's units by code, "label (symbol)". */
public final class JsonString {

    public static final String unitJson = "{"
            + "\"height\":{\"1\":\"Centimetre (cm)\",\"2\":\"Inch (in)\"},"
            + "\"weight\":{\"1\":\"Kilogram (kg)\",\"2\":\"Pound (lb)\"}"
            + "}";

    private JsonString() {
    }
}
