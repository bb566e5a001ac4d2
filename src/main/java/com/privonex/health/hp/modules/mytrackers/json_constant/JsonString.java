package com.privonex.health.hp.modules.mytrackers.json_constant;

/**
 * JSON templates of the tracker screens. sendJson holds, under each tracker's name (without its
 * spaces for Body Fat and the metabolic trackers), the data an entry sends: its fields in the order the entry screens fill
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
            + "\"BodyFat\":{\"fields\":[{\"label\":\"Body Fat\",\"name\":\"bodyFat\",\"value\":\"\"},"
            + "{\"label\":\"FatMeasurementMethod\",\"name\":\"fatMeasurementMethod\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Blood Pressure\":{\"fields\":[{\"label\":\"Systolic\",\"name\":\"systolic\",\"value\":\"\"},"
            + "{\"label\":\"Diastolic\",\"name\":\"diastolic\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Exercise\":{\"fields\":[{\"label\":\"Date\",\"name\":\"date\",\"value\":\"\"},{\"label\":\"Time\",\"name\":\"time\",\"value\":\"\"},"
            + "{\"label\":\"Duration\",\"name\":\"duration\",\"value\":\"\"},{\"label\":\"Exercise Type\",\"name\":\"exerciseType\",\"value\":\"\"},"
            + "{\"label\":\"Details\",\"name\":\"details\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Food and Fluid Intake\":{\"fields\":[{\"label\":\"Food Item\",\"name\":\"food\",\"value\":\"\"},"
            + "{\"label\":\"Fluid Intake\",\"name\":\"fluid\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Joint Stiffness\":{\"fields\":[{\"label\":\"Level\",\"name\":\"level\",\"value\":\"\"},"
            + "{\"label\":\"Location\",\"name\":\"location\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Blood Sugar\":{\"fields\":[{\"label\":\"Reading Type\",\"name\":\"readingType\",\"value\":\"\"},{\"label\":\"Reading\",\"name\":\"bloodSugar\",\"value\":\"\"},{\"label\":\"Time\",\"name\":\"time\",\"value\":\"\"},{\"label\":\"Date\",\"name\":\"date\",\"value\":\"\"},{\"label\":\"Reading Method\",\"name\":\"readingMethod\",\"value\":\"\"},{\"label\":\"Insulin\",\"name\":\"insulin\",\"value\":\"\"},{\"label\":\"Insulin at\",\"name\":\"insulinAt\",\"value\":\"\"},{\"label\":\"Basal Insulin\",\"name\":\"basalInsulin\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Creatinine\":{\"fields\":[{\"label\":\"Serum\",\"name\":\"serum\",\"value\":\"\"},{\"label\":\"eGFR\",\"name\":\"egfr\",\"value\":\"\"},{\"label\":\"Urine\",\"name\":\"urine\",\"value\":\"\"},{\"label\":\"Clearance\",\"name\":\"clearance\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Oxygen Level\":{\"fields\":[{\"label\":\"OxygenLevelReading\",\"name\":\"oxygenLevelReading\",\"value\":\"\"},{\"label\":\"oxygenlevel\",\"name\":\"oxygenLevel\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Pain\":{\"fields\":[{\"label\":\"Intensity\",\"name\":\"intensity\",\"value\":\"\"},{\"label\":\"Duration\",\"name\":\"duration\",\"value\":\"\"},{\"label\":\"Location\",\"name\":\"location\",\"value\":\"\"},{\"label\":\"trigger\",\"name\":\"trigger\",\"value\":\"\"},{\"label\":\"Relief\",\"name\":\"relief\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Sleep\":{\"fields\":[{\"label\":\"Bedtime Date\",\"name\":\"bedDate\",\"value\":\"\"},{\"label\":\"Bedtime\",\"name\":\"bedTime\",\"value\":\"\"},{\"label\":\"Wake-up Date\",\"name\":\"wakeDate\",\"value\":\"\"},{\"label\":\"Wake-up Time\",\"name\":\"wakeTime\",\"value\":\"\"},{\"label\":\"Sleep Quality\",\"name\":\"sleepQuality\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Thyroid\":{\"fields\":[{\"label\":\"TSH\",\"name\":\"TSH\",\"value\":\"\"},{\"label\":\"TotalT4\",\"name\":\"TotalT4\",\"value\":\"\"},{\"label\":\"FreeT4\",\"name\":\"FreeT4\",\"value\":\"\"},{\"label\":\"TotalT3\",\"name\":\"TotalT3\",\"value\":\"\"},{\"label\":\"FreeT3\",\"name\":\"FreeT3\",\"value\":\"\"},{\"label\":\"Thyroglobulin\",\"name\":\"Thyroglobulin\",\"value\":\"\"},{\"label\":\"AntiThyroglobulinantibody\",\"name\":\"AntiThyroglobulinantibody\",\"value\":\"\"},{\"label\":\"ThyroidPeroxidaseAntibodies\",\"name\":\"ThyroidPeroxidaseAntibodies\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Glutathione\":{\"fields\":[{\"label\":\"Glutathione\",\"name\":\"glutathione\",\"value\":\"\"},{\"label\":\"TrackedDuring\",\"name\":\"trackedDuring\",\"value\":\"\"},{\"label\":\"Location\",\"name\":\"location\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"MetabolicRate\":{\"fields\":[{\"label\":\"TrackedDuring\",\"name\":\"trackedDuring\",\"value\":\"\"},{\"label\":\"BaseMetabolicRate\",\"name\":\"baseMetabolicRate\",\"value\":\"\"},{\"label\":\"RestingMetabolicRate\",\"name\":\"restingMetabolicRate\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"MetabolicConsumption\":{\"fields\":[{\"label\":\"MetabolicActivity\",\"name\":\"metabolicActivity\",\"value\":\"\"},{\"label\":\"ThermicEffect\",\"name\":\"thermicEffect\",\"value\":\"\"},{\"label\":\"TotalDailyMetabolic\",\"name\":\"totalDailyMetabolic\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"ECG\":{\"fields\":[{\"label\":\"Heart rate\",\"name\":\"heart_rate\",\"value\":\"\"},{\"label\":\"Classification\",\"name\":\"ecg_classification\",\"value\":\"\"},{\"label\":\"Rhythm\",\"name\":\"rhythm\",\"value\":\"\"},{\"label\":\"Recording\",\"name\":\"recording\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Blood Ketone\":{\"fields\":[{\"label\":\"Result\",\"name\":\"result\",\"value\":\"\"},{\"label\":\"Ketone level\",\"name\":\"ketone\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Urine Glucose\":{\"fields\":[{\"label\":\"Result\",\"name\":\"result\",\"value\":\"\"},{\"label\":\"Glucose level\",\"name\":\"glucose\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Urine Protein\":{\"fields\":[{\"label\":\"Result\",\"name\":\"result\",\"value\":\"\"},{\"label\":\"Details\",\"name\":\"details\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Urine Ketone\":{\"fields\":[{\"label\":\"Result\",\"name\":\"result\",\"value\":\"\"},{\"label\":\"Ketone level\",\"name\":\"ketone\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Hypoglycemia Episode\":{\"fields\":[{\"label\":\"Episode\",\"name\":\"episode\",\"value\":\"\"},{\"label\":\"Severity\",\"name\":\"severity\",\"value\":\"\"}],\"note\":\"\"},"
            + "\"Skin Condition\":{\"fields\":[{\"label\":\"Details\",\"name\":\"details\",\"value\":\"\"},"
            + "{\"label\":\"Photos\",\"name\":\"photos\",\"value\":\"\"}],\"note\":\"\"}"
            + "}";

    public static final String unitJson = "{"
            + "\"weight\":{\"1\":\"lbs\",\"2\":\"kg\"},"
            + "\"height\":{\"1\":\"ft\",\"2\":\"cm\"},"
            + "\"temperature\":{\"1\":\"°F\",\"2\":\"°C\"},"
            + "\"waist_measurement\":{\"1\":\"inch\",\"2\":\"cm\"},"
            + "\"blood_sugar\":{\"1\":\"mg/dL\",\"2\":\"mmol/L\"},"
            + "\"glutathione\":{\"1\":\"mg/dL\",\"2\":\"mmol/L\"},"
            + "\"metabolic_rate\":{\"1\":\"kcal/day\",\"2\":\"kJ/day\"},"
            + "\"metabolic_consumption\":{\"1\":\"kcal/day\",\"2\":\"kJ/day\"}"
            + "}";

    private JsonString() {
    }
}
