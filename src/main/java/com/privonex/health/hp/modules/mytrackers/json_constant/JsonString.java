package com.privonex.health.hp.modules.mytrackers.json_constant;

/**
 * JSON templates of the tracker screens. sendJson holds, under each tracker's name (without its
 * spaces for Body Fat), the data an entry sends: its fields in the order the entry screens fill
 * them, and the note. unitJson names each measure's units by the unit codes of the unit drop-downs
 * (arrays dropDownWeightUnit, ...).
 */
public final class JsonString {

    public static final String sendJson = "{"
            + "\"Weight\":{\"fields\":[{\"label\":\"Weight\",\"name\":\"weight\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Height\":{\"fields\":[{\"label\":\"Height\",\"name\":\"height\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Temperature\":{\"fields\":[{\"label\":\"Temperature\",\"name\":\"temperature\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Waist Measurement\":{\"fields\":[{\"label\":\"Waist\",\"name\":\"waist\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Steps\":{\"fields\":[{\"label\":\"Steps\",\"name\":\"steps\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"BodyFat\":{\"fields\":[{\"label\":\"Body Fat\",\"name\":\"bodyFat\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Blood Pressure\":{\"fields\":[{\"label\":\"Systolic\",\"name\":\"systolic\",\"value\":\"\"},"
            + "{\"label\":\"Diastolic\",\"name\":\"diastolic\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Exercise\":{\"fields\":[{\"label\":\"Date\",\"name\":\"date\",\"value\":\"\"},{\"label\":\"Time\",\"name\":\"time\",\"value\":\"\"},"
            + "{\"label\":\"Duration\",\"name\":\"duration\",\"value\":\"\"},{\"label\":\"Exercise Type\",\"name\":\"exerciseType\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Food and Fluid Intake\":{\"fields\":[{\"label\":\"Food Item\",\"name\":\"food\",\"value\":\"\"},"
            + "{\"label\":\"Fluid Intake\",\"name\":\"fluid\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Joint Stiffness\":{\"fields\":[{\"label\":\"Level\",\"name\":\"level\",\"value\":\"\"},"
            + "{\"label\":\"Location\",\"name\":\"location\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Skin Condition\":{\"fields\":[{\"label\":\"Details\",\"name\":\"details\",\"value\":\"\"},"
            + "{\"label\":\"Photos\",\"name\":\"photos\",\"value\":\"\"}],\"note\":\"\"}"
            + "}";

    public static final String unitJson = "{"
            + "\"weight\":{\"1\":\"lbs\",\"2\":\"kg\"},"
            + "\"height\":{\"1\":\"ft\",\"2\":\"cm\"},"
            + "\"temperature\":{\"1\":\"°F\",\"2\":\"°C\"},"
            + "\"waist_measurement\":{\"1\":\"inch\",\"2\":\"cm\"},"
            + "\"blood_sugar\":{\"1\":\"mg/dL\",\"2\":\"mmol/L\"}"
            + "}";

    private JsonString() {
    }
}
