package com.privonex.health.hp.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Timezone {
    private String code_meaning;
    private String id;
    private String name;
    private String time_difference;
    private String timezone_code;

    /**
     * A null time_difference is treated as blank. For example, " +05:30 "
     * becomes "(+05:30)" and a blank value becomes "".
     */
    private String getUTCFromRawTimeZoneOffSet() {
        if (this.time_difference == null || this.time_difference.trim().isEmpty()) {
            return "";
        }
        return "(" + this.time_difference.trim() + ")";
    }

    public String getCode_meaning() {
        return this.code_meaning;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getTime_difference() {
        return this.time_difference;
    }

    public String getTimezone_code() {
        return this.timezone_code;
    }

    public void setCode_meaning(String str) {
        this.code_meaning = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setTime_difference(String str) {
        this.time_difference = str;
    }

    public void setTimezone_code(String str) {
        this.timezone_code = str;
    }

    @Override
    public String toString() {
        // The outer trim removes the trailing space when the offset is blank. For example, name
        // "Kolkata" gives "Kolkata (+05:30)", or just "Kolkata" when the offset is blank.
        return (this.name + " " + getUTCFromRawTimeZoneOffSet()).trim();
    }
}
