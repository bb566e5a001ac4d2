/*
 * Binds a patient header view to either a Patient or a PatientProfileInfo: it fills in the name,
 * detail lines, avatar, new-patient badge and an enable/disable switch, and wires clicks to the
 * profile and edit screens. The constructor finds the child views first, then sets switch
 * visibility from permissions. Binding disables the view and starts a chain of network lookups:
 * profile detail, then parent lookup, then related-user list. The chain sets parentDetails and
 * primary and always ends in setValuePrimary, which re-enables the view. Those two fields are
 * later read by the click handler that opens the profile and by the rule that blocks disabling a
 * primary patient.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_details;

import base.BaseActivity;
import a9.ModelBase;

import network.ApiRequest;
import network.ApiRequest2;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.User;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.references.UnitSettings;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.profile.patient.action.PatientProfileAction;
import com.privonex.health.hp.modules.profile.patient.activity.AddBasicProfileActivity;
import com.privonex.health.hp.modules.profile.patient.activity.PatientProfileActivity;

import json.JsonMapper;

import session.SessionHelper;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONObject;

import network.ResponseError;

public class PatientDetailsController {
    /**
     * Shown or hidden by the enable/disable permission; its check listener is attached by
     * whichever setValues overload ran last.
     */
    public ThickSwitch patienrSwitchOnOff;
    public RelativeLayout patientEditBase;
    /**
     * Raw body returned by the getParent lookup; stays empty unless that lookup returned a
     * non-empty reply, and is passed as an extra to the profile screen.
     */
    public String parentDetails = "";
    /**
     * Set to true only when the related-user list is non-empty; this class never sets it back to
     * false. While true, switching the patient off is refused.
     */
    public boolean primary = false;
    private CachedCircularImageView imageViewPatient;
    private TextViewTertiary txtPatientName, txtAge, txtDetails1, txtDetails2;
    private TextViewBase txtNew;

    private View view;
    public ImageViewBase imgFamily;
    /**
     * Action codes passed to PatientProfileAction.showDialog to choose between enabling and
     * disabling.
     */
    private final int ENABLE_PATIENT = 4429;
    private final int DISABLE_PATIENT = 4430;
    /**
     * Used for both the profile-view and edit launches, so the activity cannot tell the two
     * results apart by request code.
     */
    public static final int REQUEST_CODE_VIEW_PATIENT_PROFILE = 1217;
    private BaseActivity activity;

    /**
     * First step of the chain for a Patient: it appends the query straight onto
     * patientProfileInfoUrl, so that base must already end where a query can begin.
     */
    private void getProfileDetail(String patientId) {

        StringBuilder stringBuilder = new StringBuilder();
        String url = stringBuilder.append(ServerUrls.patientProfileInfoUrl).append("patientId=")
                .append(patientId)
                .append("&organizationId=")
                .append(SessionHelper.getOrganizationId(activity))
                .append("&token=")
                .append(SessionHelper.getToken(activity))
                .toString();

        // Cached replies are ignored, so only a live reply can move the chain on.
        new ApiRequest2(activity, url, activity.getProgressViewLayout()).getRequest(false, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                // Ends the chain on error, so the view disabled by setValues becomes clickable
                // again.
                setValuePrimary();
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject profileInfoObj = obj.getJSONObject("profileInfo");
                    // The uuid inside profileInfo keys the next lookup; a missing key throws a
                    // JSONException, and the catch below ends the chain instead.
                    getrelatedUserInfo(profileInfoObj.getString("uuid"));
                } catch (Exception e) {
                    setValuePrimary();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the patient's parent. A non-empty reply means the patient has one: the family icon
     * is shown, the reply is kept in parentDetails and the chain ends. An empty reply moves on to
     * getUserList to see whether this patient is itself a primary user.
     */
    public void getrelatedUserInfo(final String id) {
        try {
            String url;
            url = ServerUrls.relatedUserUrl + id + "/getParent?";
            new ApiRequest(url,
                    false,
                    activity.getProgressViewLayout()).sendRequest(activity, 1, new ApiRequest.FormResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    if (!response.equals("")) {
                        imgFamily.setVisibility(View.VISIBLE);
                        parentDetails = response;
                        setValuePrimary();

                    } else {

                        getUserList(id);
                    }
                }

                @Override
                public void responseFailure(ResponseError error) {
                    Objects.toString(error);
                    setValuePrimary();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds its URL from the signed-in user's id and the patient id. A non-empty relatedUsers
     * array marks the patient as primary; a missing array or bad JSON leaves primary unchanged.
     * Every path still calls setValuePrimary.
     */
    public void getUserList(String id) {
        try {
            String url;
            url = ServerUrls.relatedUserUrl + SessionHelper.getUserId(activity) + "/" + id + "/listAsDictionary?";
            new ApiRequest(url,
                    false,
                    activity.getProgressViewLayout()).sendRequest(activity, 1, new ApiRequest.FormResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    try {
                        JSONObject js = new JSONObject(response);
                        if (js.getJSONArray("relatedUsers").length() != 0) {
                            primary = true;
                        }
                        setValuePrimary();
                    } catch (Exception e) {
                        setValuePrimary();
                    }
                }

                @Override
                public void responseFailure(ResponseError error) {
                    Objects.toString(error);
                    setValuePrimary();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The order matters: init must find the switch before loadDefaultValues sets its visibility.
     */
    public PatientDetailsController(BaseActivity activity, View view) {
        this.view = view;
        this.activity = activity;
        init();
        loadDefaultValues();
    }

    private void init() {
        if (view == null) return;
        patienrSwitchOnOff = view.findViewById(R.id.patienrSwitchOnOff);
        patientEditBase = view.findViewById(R.id.patientEditBase);
        imageViewPatient = view.findViewById(R.id.imageViewPatient);
        txtPatientName = view.findViewById(R.id.txtPatientName);
        txtAge = view.findViewById(R.id.txtAge);
        txtDetails1 = view.findViewById(R.id.txtDetails1);
        txtDetails2 = view.findViewById(R.id.txtDetails2);
        txtNew = view.findViewById(R.id.txtNew);
        imgFamily = view.findViewById(R.id.imgFamily);

        // Hidden here, but loadDefaultValues runs right after in the constructor, so the visible
        // state is decided by the enable/disable permission.
        patienrSwitchOnOff.setVisibility(View.GONE);
        patientEditBase.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_basic_profile.edit") ? View.VISIBLE : View.GONE);
    }

    /**
     * Also called from setValuePrimary at the end of every lookup chain, which re-applies the
     * permission to the switch each time.
     */
    private void loadDefaultValues() {
        patienrSwitchOnOff.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_enable_disable.edit") ? View.VISIBLE : View.GONE);
    }

    /**
     * Refuses to disable a primary patient: for example, switching off with primary true shows the
     * toast and calls setChecked(true) to put the switch back. Any other change asks for
     * confirmation in a dialog. Success refreshes a PatientDetailsActivity host; failure flips the
     * switch back, and shows the failure toast only when no model is returned.
     */
    private void setPatientStatus(final boolean enablePatient, final String patientId) {
        if (primary && !enablePatient) {
            AppUtils.showToast(activity, activity.getString(R.string.pa_disable_message), Toast.LENGTH_SHORT);
            patienrSwitchOnOff.setChecked(!enablePatient);
        } else {
            new PatientProfileAction(activity).showDialog(enablePatient ? ENABLE_PATIENT : DISABLE_PATIENT, patientId, new PatientProfileAction.ActionListener<ModelBase>() {
                @Override
                public void onSuccess(ModelBase model) {
                    AppUtils.showToast(activity, activity.getString(enablePatient ? R.string.patient_detail_info_enable_toast_success : R.string.patient_detail_info_disable_toast_success), Toast.LENGTH_SHORT);

                    if (activity instanceof PatientDetailsActivity) {
                        ((PatientDetailsActivity) activity).getPatientInfo();
                    }
                }

                @Override
                public void onFailed(ModelBase model) {
                    patienrSwitchOnOff.setChecked(!enablePatient);
                    if (model == null)
                        AppUtils.showToast(activity, activity.getString(enablePatient ? R.string.patient_detail_info_enable_toast_failed : R.string.patient_detail_info_disable_toast_failed), Toast.LENGTH_SHORT);
                }
            }, enablePatient ? R.string.dialog_patient_status_enable_title : R.string.dialog_patient_status_disable_title,
                    enablePatient ? R.string.dialog_patient_status_enable_desc : R.string.dialog_patient_status_disable_desc,
                    enablePatient ? R.string.dialog_patient_status_button_text_enable : R.string.dialog_patient_status_button_text_disable);
        }
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
    }

    /**
     * Dispatches on the runtime type; any other ModelBase is ignored. The inner calls pass a
     * statically typed Patient or PatientProfileInfo, so they resolve to the private overloads and
     * do not recurse here. The PatientProfileInfo branch skips getProfileDetail and starts the
     * parent lookup straight from the profile uuid; an exception there, such as a missing profile,
     * is swallowed.
     */
    public void setValues(ModelBase object) {
        if (object == null) return;
        if (object instanceof Patient) {
            Patient patient = (Patient) object;
            patient.getFullName();
            setValues(patient);

        } else if (object instanceof PatientProfileInfo) {
            final PatientProfileInfo patient = (PatientProfileInfo) object;
            patient.getStatus();
            try {
                getrelatedUserInfo(((PatientProfileInfo) object).getProfileInfo().getUuid());
            } catch (Exception error) {
            }
            setValues(patient);
        }
    }

    /**
     * Common end point of every lookup path; it undoes the setEnabled(false) done at bind time, so
     * clicks work only once parent and primary information has been settled.
     */
    public void setValuePrimary() {
        view.setEnabled(true);
        loadDefaultValues();
    }

    /**
     * Disables the view before starting the lookup chain, so the profile cannot be opened before
     * parentDetails and primary are known.
     */
    private void setValues(Patient patient) {
        if (patient == null) return;
        txtPatientName.setText(patient.getFullName());
        view.setEnabled(false);
        getProfileDetail(patient.getId());
        setPatientStatusInView(patient);

        // Example: date of birth "D" and gender " F " give "D, F". Gender alone gives "F", and if
        // both are blank the line is hidden.
        String details = patient.getDateOfBirth() != null ? patient.getDateOfBirth().trim() : "";
        if (patient.getGender() != null && !patient.getGender().trim().isEmpty())
            details += ((details.trim().isEmpty() ? "" : ", ") + patient.getGender().trim());
        if (details.trim().isEmpty()) txtDetails1.setVisibility(View.GONE);
        else {
            txtDetails1.setVisibility(View.VISIBLE);
            txtDetails1.setText(details);
        }
        txtDetails2.setVisibility(View.GONE);
        // The gender-based icon serves as both placeholder and error image, with a neutral
        // default.
        int icon = AppUtils.getGenderCode(view.getContext(), patient.getGender());
        imageViewPatient.setPlaceholderImage(icon);
        imageViewPatient.errorImage = icon;
        imageViewPatient.defaultImage = R.drawable.app_user_neutral;

        if (patient.getUser() != null) {
            User user = patient.getUser();
            // Skipped for a null or blank icon, so the placeholder stays.
            if (user.getProfileIcon() != null && !user.getProfileIcon().trim().isEmpty())
                imageViewPatient.loadImage(user.getProfileIcon(), 2);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked at click time, not at bind time.
                if (AppUtils.hasPermission("emp.patient_management.patient_basic_profile.view")) {
                    Intent intent = new Intent(view.getContext(), PatientProfileActivity.class);
                    intent.putExtra("patient", patient);
                    intent.putExtra("parentDetails", parentDetails);
                    intent.putExtra("primaryUser", primary);
                    activity.startActivityForResult(intent,REQUEST_CODE_VIEW_PATIENT_PROFILE);
                }
            }
        });
        patienrSwitchOnOff.setOncheckListener(new ThickSwitch.OnCheckListener() {
            @Override
            public void onCheck(ThickSwitch v, boolean isChecked) {
                setPatientStatus(isChecked, patient.getId());
            }
        });

        patienrSwitchOnOff.setChecked(patient.getStatus());
        // A null isNewPatient counts as not new.
        txtNew.setVisibility(patient.getIsNewPatient() != null && patient.getIsNewPatient() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns without disabling the view or attaching listeners when profileInfo is null, so the
     * view keeps its earlier binding.
     */
    private void setValues(final PatientProfileInfo patientProfileInfo) {
        if (patientProfileInfo == null) return;
        UserSettings userSettings = patientProfileInfo.getUserSettings();
        ProfileInfo profileInfo = patientProfileInfo.getProfileInfo();

        if (profileInfo == null) return;
        view.setEnabled(false);
        txtPatientName.setText(profileInfo.getFullName());
        patientProfileInfo.getStatus();
        setPatientStatusInView(patientProfileInfo);

        // Gender and blood group are appended untrimmed. Example: "D", "F" and "O+" give "D, F,
        // O+".
        String details = profileInfo.getDateOfBirth() != null && !profileInfo.getDateOfBirth().trim().isEmpty() ? profileInfo.getDateOfBirth().trim() : "";

        if (profileInfo.getGender() != null && !profileInfo.getGender().trim().isEmpty())
            details += ((details.trim().isEmpty() ? "" : ", ") + profileInfo.getGender());
        if (profileInfo.getBloodGroup() != null && !profileInfo.getBloodGroup().trim().isEmpty())
            details += ((details.trim().isEmpty() ? "" : ", ") + profileInfo.getBloodGroup());
        if (details.trim().isEmpty()) txtDetails1.setVisibility(View.GONE);
        else {
            txtDetails1.setVisibility(View.VISIBLE);
            txtDetails1.setText(details);
        }

        // Reused to build the second line: height, weight and BMI.
        details = "";

        try {
            // Saves the user's settings to the session only while the activity is still alive.
            if (userSettings != null && activity != null && !activity.isDestroyed())
                SessionHelper.saveUserSettings(userSettings.toString(), activity);
            JsonMapper objectMapper = AppController.getObjectMapper();
            UnitSettings unitSettings = null;
            // The unit labels are parsed from the bundled JsonString.unitJson on every bind.
            unitSettings = objectMapper.readValue(JsonString.unitJson, UnitSettings.class);
            // the unit is the text inside the label's parentheses, or the whole label without them
            if (profileInfo.getHeight() != null && userSettings != null) {
                // Maps the user's chosen height unit setting to its label. Height and weight
                // appear only when userSettings is present; for example, a height of 170 with the
                // label "Centimeter (cm)" gives "Ht: 170 cm".
                String height = unitSettings.getHeight().getValue(userSettings.getHeight());
                details += "Ht: " + profileInfo.getHeight() + " " + height.replaceAll(".*\\((.*)\\).*", "$1");
            }
            if (profileInfo.getWeight() != null && userSettings != null) {
                String weight = unitSettings.getWeight().getValue(userSettings.getWeight());
                details += (details.trim().isEmpty() ? "Wt: " : ", Wt: ") + profileInfo.getWeight() + " " + weight.replaceAll(".*\\((.*)\\).*", "$1");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // BMI is added only after a height or weight; a BMI on its own leaves the line empty. For
        // example, "Ht: 170 cm" plus a BMI of 22 gives "Ht: 170 cm, BMI: 22".
        if (profileInfo.getBmi() != null) {
            details += !details.trim().isEmpty() ? ", " + "BMI: " + profileInfo.getBmi() : "";
        }

        if (details.trim().isEmpty()) txtDetails2.setVisibility(View.GONE);
        else {
            txtDetails2.setVisibility(View.VISIBLE);
            txtDetails2.setText(details);
        }

        int icon = AppUtils.getGenderCode(view.getContext(), profileInfo.getGender());

        imageViewPatient.setPlaceholderImage(icon);
        imageViewPatient.errorImage = icon;
        imageViewPatient.defaultImage = R.drawable.app_user_neutral;
        // Unlike the Patient path, the icon is loaded without a blank check whenever a user is
        // present.
        if (profileInfo.getUser() != null)
            imageViewPatient.loadImage(profileInfo.getUser().getProfileIcon(), 2);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.hasPermission("emp.patient_management.patient_basic_profile.view")) {
                    Intent intent = new Intent(view.getContext(), PatientProfileActivity.class);
                    intent.putExtra("patient", patientProfileInfo);
                    intent.putExtra("parentDetails", parentDetails);
                    intent.putExtra("primaryUser", primary);
                    activity.startActivityForResult(intent,REQUEST_CODE_VIEW_PATIENT_PROFILE);
                }
            }
        });

        // The edit screen receives the full PatientProfileInfo and uses the same request code as
        // the profile view.
        patientEditBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.hasPermission("emp.patient_management.patient_basic_profile.edit")) {
                    Intent intent = new Intent(view.getContext(), AddBasicProfileActivity.class);
                    intent.putExtra("patient", patientProfileInfo);
                    activity.startActivityForResult(intent, REQUEST_CODE_VIEW_PATIENT_PROFILE);
                }
            }
        });
        patienrSwitchOnOff.setOncheckListener(new ThickSwitch.OnCheckListener() {


            @Override
            public void onCheck(ThickSwitch v, boolean isChecked) {
                // The id is read from profileInfo when the switch changes, not when it is bound.
                setPatientStatus(isChecked, patientProfileInfo.getProfileInfo().getId());
            }
        });

        // Applied after the listener is attached, using the inner ProfileInfo status.
        patienrSwitchOnOff.setChecked(patientProfileInfo.getProfileInfo().getStatus());
        txtNew.setVisibility(profileInfo.getIsNewPatient() != null && profileInfo.getIsNewPatient() ? View.VISIBLE : View.GONE);
    }

    /**
     * For a PatientProfileInfo, the switch shows the inner ProfileInfo status, while the return
     * value is the outer object's getStatus. Any other type leaves the switch untouched and
     * returns false.
     */
    private boolean setPatientStatusInView(ModelBase working) {
        boolean active;
        if (working instanceof Patient) {
            active = ((Patient) working).getStatus();
            patienrSwitchOnOff.setChecked(active);
            return ((Patient) working).getStatus();
        } else if (working instanceof PatientProfileInfo) {
            patienrSwitchOnOff.setChecked(((PatientProfileInfo) working).getProfileInfo().getStatus());
            return ((PatientProfileInfo) working).getStatus();
        }
        return false;
    }
}
