package com.privonex.health.hp.modules.virtual_practice_settings.controller;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import session.SessionHelper;

/**
 * Answers from the organization info that the session keeps (the sign-in's getOrganizationInfo
 * answer, which the health-journal screen updates): whether the user is an admin and what the
 * practice's configuration turns on. It reads the session at each call.
 */
public class OrganizationInfoController {

    private final Context context;

    public OrganizationInfoController(Context context) {
        this.context = context;
    }

    /** Takes up the session's organization info anew: the answers read it at each call, so nothing is kept. */
    public void initOrganizationInfo() {
    }

    public boolean isAdmin() {
        return organizationInfo().optBoolean("isAdmin");
    }

    /** Whether the user may assign patients to monitoring plans. */
    public boolean canAssignPackageToPatient() {
        return AppUtils.hasPermission("emp.monitoring_plans.assign_patient.add");
    }

    /** Whether the practice lets its doctors see the patients' daily logs (health journal). */
    public boolean isDailyLogFromPatientEnabledForDoc() {
        return configuration().optBoolean("viewDailyLogFromPatient");
    }

    public boolean isPatientPortalEnabled() {
        return configuration().optBoolean("patientPortalEnabled");
    }

    private JSONObject configuration() {
        JSONObject configuration = organizationInfo().optJSONObject("configuration");
        return configuration == null ? new JSONObject() : configuration;
    }

    private JSONObject organizationInfo() {
        try {
            return new JSONObject(SessionHelper.getOrganizationInfoJson(context));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Whether the user is a doctor of the practice (the organization info's isDoc). */
    public boolean isDoctorVP() {
        return organizationInfo().optBoolean("isDoc");
    }

    /** The id of the user's employee record in the practice (the organization info's employeeUser). */
    public String getEmployeeUserId() {
        JSONObject employeeUser = organizationInfo().optJSONObject("employeeUser");
        return employeeUser == null ? "" : employeeUser.optString("id");
    }
}
