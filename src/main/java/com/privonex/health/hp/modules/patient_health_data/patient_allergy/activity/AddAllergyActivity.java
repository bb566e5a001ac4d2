/*
 * Shows a form for adding a patient allergy, or for editing the one passed in the intent, and
 * posts it to the server. onCreate reads the intent extras, binds the views, wires the date
 * picker, loads the patient's medication list and, in edit mode, fills the form from the passed
 * AllergyModel. Medications picked from the dropdown collect in medicationses, which the save path
 * joins into one comma-separated value. The save button runs validate, which calls
 * addPatientAllergy only when the allergy name and trigger are filled. On success the saved
 * allergies go back to the caller; on failure, setError and validation turn the response into
 * field errors or toasts.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.config.ServerUrls;
import session.SessionHelper;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationForHealthConditionModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.allergy_service.PatientAllergyService;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.models.PatientAllergyDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter.PatientHealthConditionAddMedicationAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service.MedicationService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAllergyActivity extends BaseActivity {
    /**
     * Medications chosen for this allergy, in the order they were added. setMedicationOnDropBox
     * rebuilds this list, the dropdown appends to it, and addPatientAllergy reads it.
     */
    public List<MedicationModel> medicationses = new ArrayList<>();
    public FloatingEditTextExt editTextHowoftenDoesItOccur, editTextTriggered, editTextReaction, editTextstartDate, editTextAllergy;
    public FloatingMultiLineEditTextExt editTextNote;
    public DropDownView medicationSelectDrp;
    public RelativeLayout timeTopLayoutStartDate, timeTopLayoutStatus, lytEmptyMedication, lytMedications;
    public ListView listViewMedicationSelect;
    public PatientHealthConditionAddMedicationAdapter patientHealthConditionAddMedicationAdapter;
    public LinearLayout textViewNotesBase;
    /**
     * Passed to the medication list adapter as its row-height factor.
     */
    public double SINGLE_CELL_HEIGHT = 0.07;
    private String patientUserId;
    private String PATIENT_ID;
    /**
     * Set to true when a save request starts and reset only when it fails, so
     * onMenuMainButtonClick can refuse a second submit while one is pending. A successful save
     * finishes the activity instead.
     */
    private boolean ADDING_PHR;
    private String INFO_MEDICATION_DUPLICATION, INFO_ADDING_PHR, ERR_FUTURE_DATE;
    private ScrollView scrolViewBase;
    /**
     * Null when adding a new allergy. When editing, it holds the allergy to prefill and to
     * preselect medications from, and it supplies the allergyId sent on save.
     */
    private AllergyModel allergy;


    public void addPatientAllergy() {
        // Joins the medication ids with a trailing comma. For example, ids 12 and 7 give "12,7,",
        // and an empty selection sends "".
        String medications = "";
        // Marked busy before the request is sent, so that taps while it is pending only show
        // INFO_ADDING_PHR.
        ADDING_PHR = true;
        for (MedicationModel medicationModel : medicationses) {
            medications = medications + medicationModel.getMedicationId() + ",";
        }
        // The key and value arrays are matched by position, 15 entries each, so a field added to
        // one array must go at the same index in the other. allergyId is "" when adding.
        PatientAllergyService.getInstance().addPatientAllergy(this,
                new String[]{"patientId",
                        "patientUserId", "allergyId", "triggeredBy", "name",
                        "reaction", "howOftenItOccur", "diagnosedDate",
                        "diagnosedMonth", "diagnosedYear", "token",
                        "timezoneOffset", "tz", "notes",
                        "medicationId"
                }, new String[]{PATIENT_ID, patientUserId, allergy != null ? allergy.getAllergyId() : "",
                        editTextTriggered.getText().trim(),
                        editTextAllergy.getText().trim(),
                        editTextReaction.getText().trim(),
                        editTextHowoftenDoesItOccur.getText().trim(),
                        AppUtils.reformatDate(editTextstartDate.getText().trim(), "dd", "dd MMM yyyy"),
                        AppUtils.reformatDate(editTextstartDate.getText().trim(), "MM", "dd MMM yyyy"),
                        AppUtils.reformatDate(editTextstartDate.getText().trim(), "yyyy", "dd MMM yyyy"),
                        SessionHelper.getToken(this),
                        AppUtils.getUtcOffsetLabel(),
                        AppUtils.getTimezoneId(), editTextNote.getText().trim(), medications
                }, new PatientAllergyService.ServiceListenerNew<PatientAllergyDetail>() {
                    @Override
                    public void serviceSuccess(PatientAllergyDetail patientAllergy) {
                        // Returns the server's allergy data to the caller under the key "allergy"
                        // with RESULT_OK, then closes the form.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("allergy", patientAllergy.getAllergies());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void serviceFailed(String errorResponse) {
                        // Clears the busy flag so that the user can correct the form and save
                        // again.
                        ADDING_PHR = false;
                        setError(errorResponse);
                    }
                }, ServerUrls.saveAllergyUrl);
    }

    public void validation(JSONArray errors) {
        int len = errors.length();

        // Goes through the server's error entries in order. An entry that cannot be read as an
        // object with "field" and "message" is skipped.
        for (int index = 0; index < len; index++) {
            try {
                JSONObject errorObject = errors.getJSONObject(index);
                String field = errorObject.getString("field");
                String message = errorObject.getString("message");

                // Only "name" and "note" map to inputs on this form. The first entry that maps to
                // one sets that field's error, scrolls to the top and stops, so later entries are
                // not shown.
                if (field.equalsIgnoreCase("name"))
                    editTextAllergy.setError(message);
                else if (field.equalsIgnoreCase("note"))
                    editTextNote.setError(message);
                else {
                    // Any other field is reported as a toast of the form "<field> <message>", and
                    // the loop moves on to the next entry.
                    AppUtils.showToast(this, field + " " + message, Toast.LENGTH_LONG);
                    continue;
                }
                scrolViewBase.fullScroll(View.FOCUS_UP);
                return;
            } catch (JSONException e) {

            }
        }
    }

    private void addLayout(String time, String text) {

        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without attaching (false) so that it can be filled in before addView appends it
        // below the notes added earlier.
        View view = inflater.inflate(R.layout.vp_patient_helath_condition_notes_row, textViewNotesBase,
                false);

        SmallTextView buttonMedicationName = view.findViewById(R.id.textViewNotesDate);
        SmallTextView buttonMedicationDosageInfo = view.findViewById(R.id.textViewNotesText);
        buttonMedicationName.setText(AppUtils.formatDisplayDate(time));
        buttonMedicationDosageInfo.setText(text);
        textViewNotesBase.addView(view);
    }

    private void getExtra() {
        // Requires the intent to carry extras, because getExtras() is dereferenced directly. The
        // "allergy" extra may be absent, which leaves the activity in add mode.
        patientUserId = getIntent().getExtras().getString("patientUserId");
        PATIENT_ID = getIntent().getExtras().getString("patientId");
        allergy = (AllergyModel) getIntent().getSerializableExtra("allergy");
    }

    private void init(Bundle savedInstanceState) {
        editTextNote = findViewById(R.id.editTextNote);
        editTextHowoftenDoesItOccur = findViewById(R.id.editTextHowoftenDoesItOccur);
        editTextReaction = findViewById(R.id.editTextReaction);

        listViewMedicationSelect = findViewById(R.id.listViewMedicationSelect);
        timeTopLayoutStartDate = findViewById(R.id.timeTopLayoutStartDate);
        lytEmptyMedication = findViewById(R.id.lytEmptyMedication);
        lytMedications = findViewById(R.id.lytMedications);
        editTextAllergy = findViewById(R.id.editTextAllergy);
        editTextTriggered = findViewById(R.id.editTextTriggered);
        medicationSelectDrp = findViewById(R.id.medicationSelectDrp);

        editTextstartDate = findViewById(R.id.editTextstartDate);
        scrolViewBase = findViewById(R.id.scrolViewBase);

        // Binds the selection list to medicationses. Code that changes that list calls
        // refreshAdapter afterwards.
        patientHealthConditionAddMedicationAdapter = new PatientHealthConditionAddMedicationAdapter(this, medicationses, listViewMedicationSelect, SINGLE_CELL_HEIGHT);
        listViewMedicationSelect.setAdapter(patientHealthConditionAddMedicationAdapter);
        textViewNotesBase = findViewById(R.id.textViewNotesBase);
        INFO_MEDICATION_DUPLICATION = getResources().getString(R.string.info_medication_duplication);
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
        // Starts each screen with no save in progress.
        ADDING_PHR = false;

    }


    private void setAction() {

        // Tapping the start-date row opens the date dialog, which writes into editTextstartDate.
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                if (!ConsultationTextUtils.isEmptyField(editTextstartDate))
                    mcurrentTime.setTimeInMillis(AppUtils.parseMillisDefault(editTextstartDate.getText(), "dd MMM yyyy"));
                DateCustomDialog(AddAllergyActivity.this, editTextstartDate);
            }

        });
    }

    private void setMedicationOnDropBox(List<MedicationModel> medicationses1) {
        String s;
        ArrayList<DropDownModel> lst = new ArrayList<>();
        // Clears the current selection before it is rebuilt from the freshly loaded list, so a
        // reload does not add duplicate entries.
        medicationses.clear();
        for (MedicationModel medicationModel : medicationses1) {
            DropDownModel model = new DropDownModel();
            model.setObject(medicationModel);

            // The strength is shown only when dosageStrength splits into exactly two parts with a
            // non-blank first part. For example, "500,mg" gives name plus getMedStr(), while "500"
            // or ",mg" gives the name alone.
            String medStrArr[] = medicationModel.getDosageStrength().split(",");
            if (medStrArr.length == 2 && !medStrArr[0].trim().isEmpty()) {
                s = medicationModel.getName() + " " + medicationModel.getMedStr();
            } else {
                s = medicationModel.getName();
            }
            model.setText(s);
            lst.add(model);
            // Preselect the medications already linked to the allergy being edited
            if (allergy != null && allergy.getMedications() != null && !allergy.getMedications().isEmpty()) {
                for (MedicationForHealthConditionModel medicationForHealthConditionModel : allergy.getMedications()
                ) {
                    // Ids are matched as strings without regard to case. The health-condition
                    // medication id is converted to text with + "" before the comparison.
                    if (medicationModel.getMedicationId().equalsIgnoreCase(medicationForHealthConditionModel.getId() + "")) {
                        medicationses.add(medicationModel);
                    }
                }
            }

        }
        patientHealthConditionAddMedicationAdapter.refreshAdapter();
        // An empty list shows the empty placeholder in place of the medication section, and the
        // dropdown keeps its existing text.
        lytEmptyMedication.setVisibility(medicationses1.isEmpty() ? View.VISIBLE : View.GONE);
        lytMedications.setVisibility(medicationses1.isEmpty() ? View.GONE : View.VISIBLE);
        if (medicationses1.size() != 0)
            medicationSelectDrp.setText(getResources().getString(R.string.vp_Select_a_medication));
        medicationSelectDrp.setItems(this, lst, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                MedicationModel medicationModel = (MedicationModel) item.getObject();
                // contains uses MedicationModel equality, so picking an item already in the
                // selection only shows INFO_MEDICATION_DUPLICATION.
                if (medicationses.contains(medicationModel)) {
                    AppUtils.showToast(AddAllergyActivity.this, INFO_MEDICATION_DUPLICATION, Toast.LENGTH_SHORT);
                } else {
                    medicationses.add((MedicationModel) item.getObject());
                    patientHealthConditionAddMedicationAdapter.refreshAdapter();
                }
            }
        });
    }

    private void setValues(AllergyModel allergy) {
        // Each field is filled only when the stored value is non-null and not blank, which leaves
        // the input's existing content otherwise.
        if (allergy.getName() != null && !allergy.getName().trim().isEmpty()) {
            editTextAllergy.setText(allergy.getName());
        }
        if (allergy.getDiagnosedDate() != null && !allergy.getDiagnosedDate().trim().isEmpty()
                && allergy.getDiagnosedMonth() != null && !allergy.getDiagnosedMonth().trim().isEmpty()
                && allergy.getDiagnosedYear() != null && !allergy.getDiagnosedYear().trim().isEmpty()) {
            // Needs all three parts. For example, "5", "3" and "2021" give "5 3 2021", which is
            // read as "d M yyyy" and shown as "05 Mar 2021", the format that addPatientAllergy
            // later splits.
            String dp = allergy.getDiagnosedDate() + " " + allergy.getDiagnosedMonth() + " " + allergy.getDiagnosedYear();
            editTextstartDate.setText(AppUtils.reformatDate(dp, "dd MMM yyyy", "d M yyyy"));
        }
        if (allergy.getTriggeredBy() != null && !allergy.getTriggeredBy().trim().isEmpty()) {
            editTextTriggered.setText(allergy.getTriggeredBy());
        }
        if (allergy.getReaction() != null && !allergy.getReaction().trim().isEmpty()) {
            editTextReaction.setText(allergy.getReaction());
        }
        if (allergy.getHowOftenItOccur() != null && !allergy.getHowOftenItOccur().trim().isEmpty()) {
            editTextHowoftenDoesItOccur.setText(allergy.getHowOftenItOccur());
        }
        if (allergy.getNotes() != null && !allergy.getNotes().isEmpty()) {
            for (Notes notes : allergy.getNotes()
            ) {
                // Each stored note is converted from "MMM dd yyyy HH:mm a" to "dd MMM yyyy hh:mm
                // a" and appended as a read-only row. addLayout then formats it again for display.
                addLayout(AppUtils.reformatDate(notes.getDateCreated(),
                        "dd MMM yyyy hh:mm a",
                        "MMM dd yyyy HH:mm a"), notes.getNote());
            }
        }

    }

    public void callPatientMedicationList(boolean enableLoading) {
        // Patient ids and the session token travel as query parameters on the medication list URL.
        String url = ServerUrls.patientMedicationUrl + "patientUserId=" + patientUserId + "&patientId=" + PATIENT_ID + "&token=" + SessionHelper.getToken(this);
        MedicationService.getInstance().getMedicationList(enableLoading,
                this, new MedicationService.ServiceListener<PatientMedication>() {
                    @Override
                    public void serviceSuccess(PatientMedication patientMedication) {
                        // On success, fills the dropdown and, when editing, preselects the
                        // allergy's linked medications. A failure is ignored and leaves the
                        // dropdown empty.
                        setMedicationOnDropBox(patientMedication.getMedications());
                    }

                    @Override
                    public void serviceFailed(String errorResponse) {
                    }
                }, url);
    }


    @Override
    public String getActivityId() {
        return "AddAllergyActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_allergy;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Reads the extras before super.onCreate, so allergy and the patient ids are already set
        // if anything run during base setup, such as setActionBarTitle, reads them.
        getExtra();
        super.onCreate(savedInstanceState);

        // Views must be bound here before setAction and the medication load, because both use
        // them.
        init(savedInstanceState);
        setAction();

        callPatientMedicationList(true);
        // Only edit mode prefills the form. The medication preselection relies on the same allergy
        // field inside setMedicationOnDropBox.
        if (allergy != null)
            setValues(allergy);
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
        // Validates and saves only when no save is pending; otherwise it shows a busy message.
        if (!ADDING_PHR)
            validate();
        else
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);

    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public int setActionBarTitle() {
        // Picks the "add" title when no allergy was passed, and the "edit" title otherwise.
        return allergy == null ? R.string.my_add_Allergy_title_bar_text : R.string.edit_Allergy_title_bar_text;
    }

    /**
     * When showServerErrors returns nonzero it has already dealt with the response. Otherwise
     * field errors under msg.errors are shown on the form, and any other response gives a toast.
     */
    public void setError(String errorResponse) {
        try {
            JSONObject jsonResponse = new JSONObject(errorResponse);
            // JSON parsing happens inside the try block, so a body that is not JSON falls through
            // to the generic toast below.
            if (AppUtils.showServerErrors(jsonResponse, this) == 0) {
                if (jsonResponse.has("msg")) {
                    // Field errors are expected under msg.errors. A msg without errors, or a
                    // response without msg, also ends in the generic toast.
                    jsonResponse = jsonResponse.getJSONObject("msg");
                    if (jsonResponse.has("errors")) {
                        validation(jsonResponse.getJSONArray("errors"));
                        return;
                    }
                }
            } else
                return;
        } catch (Exception e) {

        }
        // Reached when the body is not JSON, when a JSON error response has no msg.errors array,
        // or when reading it throws.
        AppUtils.showToast(this, "Could not save the allergy. Please try again.", Toast.LENGTH_LONG);
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots: the back icon first and the save icon last, with 0 for the two
        // unused middle slots.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    public void validate() {
        // Hides the keyboard first so that the error shown next is not covered.
        AppUtils.hideKeyboard(this);
        // Checks only the allergy name and then the trigger, and shows one error at a time. The
        // request is sent only when both are non-blank; the other fields are optional.
        if (AppUtils.isBlankText(editTextAllergy.getEditText())) {
            editTextAllergy.setError(getResources().getString(R.string.error_mandatory_field_missing));

        } else if (AppUtils.isBlankText(editTextTriggered.getEditText())) {
            editTextTriggered.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else
            addPatientAllergy();
    }
}
