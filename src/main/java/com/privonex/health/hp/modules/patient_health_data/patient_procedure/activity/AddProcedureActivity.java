/*
 * Screen for adding a procedure record or editing one passed in the intent. Patient ids and an
 * optional Procedure come from the extras. When a Procedure is present, its name, date, implants,
 * operator and notes fill the form and the title switches to edit. Saving checks that a name is
 * entered, then sends thirteen key and value pairs through ProcedureService. Success returns the
 * saved procedure to the caller with RESULT_OK, and failure is mapped onto form fields or shown as
 * a toast.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.model.api.Notes;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.model.PatientProcedureDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.service.ProcedureService;

import session.SessionHelper;

import java.util.Calendar;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerUrls;

public class AddProcedureActivity extends BaseActivity {

    private String patientId;
    private String patientUserId;
    private Procedure procedure;
    private String ERR_FUTURE_DATE;

    private FloatingEditTextExt txtProcedureName;
    private FloatingEditTextExt txtConductedOn;
    private RelativeLayout timeTopLayoutStartDate;
    private FloatingEditTextExt txtOperatedBy;
    private FloatingEditTextExt txtImplantsSupportDevice;
    private FloatingMultiLineEditTextExt txtNotes;
    private LinearLayout textViewNotesBase;

    private String INFO_ADDING_PHR;
    /**
     * True from the moment a save starts until it fails. On success the screen closes, so the flag
     * is not reset there.
     */
    private boolean ADDING_PHR;

    /**
     * getExtras must not be null, so the starting intent has to carry extras. A missing patientId
     * or patientUserId gives null, and a missing procedure means add mode.
     */
    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        procedure = (Procedure) getIntent().getSerializableExtra("procedure");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_procedure;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so procedure is already set while the base class
        // runs its own creation.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        setAction();
        if (procedure != null) {
            setValues(procedure);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // While a save is pending, the button only shows the info toast.
        if (!ADDING_PHR)
            validate();
        else
            AppUtils.showToast(AddProcedureActivity.this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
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
        return procedure == null ? R.string.add_procedure_title_bar_text : R.string.edit_procedure_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[] {R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public String getActivityId() {
        return "AddProcedureActivity";
    }

    private void init(Bundle savedInstanceState) {
        txtProcedureName = (FloatingEditTextExt) findViewById(R.id.txtProcedureName);
        timeTopLayoutStartDate = (RelativeLayout) findViewById(R.id.timeTopLayoutStartDate);
        txtConductedOn = (FloatingEditTextExt) findViewById(R.id.txtConductedOn);
        txtOperatedBy = (FloatingEditTextExt) findViewById(R.id.txtOperatedBy);
        txtImplantsSupportDevice = (FloatingEditTextExt) findViewById(R.id.txtImplantsSupportDevice);
        txtNotes = (FloatingMultiLineEditTextExt) findViewById(R.id.txtNotes);
        textViewNotesBase = (LinearLayout) findViewById(R.id.textViewNotesBase);

        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
        ADDING_PHR = false;
    }

    private void setAction() {
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                // A blank date field leaves the calendar at now. Otherwise the calendar takes the
                // entered date, read in "dd MMM yyyy" form.
                if (!txtConductedOn.getText().trim().isEmpty()) {
                    mcurrentDate.setTimeInMillis(AppUtils.parseMillisDefault(txtConductedOn.getText(), "dd MMM yyyy"));
                }
                AddProcedureActivity.this.DateCustomDialog(AddProcedureActivity.this, txtConductedOn);
            }
        });
    }

    private void setValues(Procedure procedure) {
        if (procedure.getName() != null && !procedure.getName().trim().isEmpty()) {
            txtProcedureName.setText(procedure.getName());
        }

        // The date is shown only when day, month and year are all non-blank. The three parts are
        // joined with single spaces and shown as "dd MMM yyyy", the form the save reads.
        if (procedure.getProceduresDate() != null && !procedure.getProceduresDate().trim().isEmpty() && procedure.getProceduresMonth() != null && !procedure.getProceduresMonth().trim().isEmpty()
                && procedure.getProceduresYear() != null && !procedure.getProceduresYear().trim().isEmpty() ) {
            String dateSet = procedure.getProceduresDate() + " " + procedure.getProceduresMonth() + " " + procedure.getProceduresYear();
            // Example: day "5", month "3" and year "2021" join to "5 3 2021", which is read as "d
            // M yyyy" and shown in "dd MMM yyyy" form.
            txtConductedOn.setText(AppUtils.reformatDate(dateSet, "dd MMM yyyy", "d M yyyy"));
        }

        if (procedure.getImplants() != null && !procedure.getImplants().trim().isEmpty()) {
            txtImplantsSupportDevice.setText(procedure.getImplants());
        }

        if (procedure.getDoneBy() != null && !procedure.getDoneBy().trim().isEmpty()) {
            txtOperatedBy.setText(procedure.getDoneBy());
        }

        if (procedure.getNotes() != null && !procedure.getNotes().isEmpty()) {
            for (Notes notes: procedure.getNotes()) {
                // Each note's creation time is read as "MMM dd yyyy HH:mm a" and shown as "dd MMM
                // yyyy hh:mm a". Rows are added in list order.
                String dateTime = AppUtils.reformatDate(notes.getDateCreated(), "dd MMM yyyy hh:mm a", "MMM dd yyyy HH:mm a");
                addLayout(dateTime, notes.getNote());
            }
        }
    }

    private void validate() {
        AppUtils.hideKeyboard(this);
        // Only the procedure name is required. The other fields may be blank and are sent as empty
        // strings.
        if (AppUtils.isBlankText(txtProcedureName.getEditText())) {
            txtProcedureName.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        addPatientProcedure();
    }

    private void addPatientProcedure() {
        // Set before the request, so further save taps only show the info toast until a failure
        // clears it.
        ADDING_PHR = true;
        ProcedureService service = ProcedureService.getInstance();
        // Keys and values are matched by index, so both arrays must keep the same order and the
        // same length of thirteen.
        String key [] = {"patientId", "patientUserId", "procedureId", "name", "implants", "doneBy", "notes",
                                                        "proceduresDate", "proceduresMonth", "proceduresYear", "token", "timezoneOffset", "tz"};
        // procedureId is empty for a new procedure and holds the existing id when editing. The
        // date goes out in three parts: "05 Mar 2021" becomes "05", "03" and "2021".
        String value [] = {patientId, patientUserId, procedure != null ? procedure.getProcedureId() : "", txtProcedureName.getText().toString().trim(),
                txtImplantsSupportDevice.getText().toString().trim(), txtOperatedBy.getText().toString().trim(), txtNotes.getText().toString().trim(),
                AppUtils.reformatDate(txtConductedOn.getText().toString(), "dd", "dd MMM yyyy"),
                AppUtils.reformatDate(txtConductedOn.getText().toString(), "MM", "dd MMM yyyy"),
                AppUtils.reformatDate(txtConductedOn.getText().toString(), "yyyy", "dd MMM yyyy"),
                SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()};
        service.addProcedure(this, key, value, new ProcedureService.ServiceListenerNew<PatientProcedureDetail>() {
            @Override
            public void serviceSuccess(PatientProcedureDetail responseObject) {
                // The saved procedure goes back under the same "procedure" extra that this screen
                // reads when opened for editing.
                Intent intent = new Intent();
                intent.putExtra("procedure", responseObject.getProcedure());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void serviceFailed(String error) {
                // Clearing the flag lets the user correct the form and save again.
                ADDING_PHR = false;
                setError(error);
            }
        }, ServerUrls.saveProcedureUrl);
    }

    public void validation(JSONArray errors) {
        // A name or note error is put on its field and ends the loop. Errors for any other field
        // are each shown as a toast, and the loop goes on. An entry missing its field or message
        // is skipped.
        for (int i = 0; i < errors.length(); i++) {
            try {
                JSONObject error = errors.getJSONObject(i);
                String field = error.getString("field");
                String msg = error.getString("message");
                if (field.equalsIgnoreCase("name")) {
                    txtProcedureName.setError(msg);
                    return;
                } else if (field.equalsIgnoreCase("note")) {
                    txtNotes.setError(msg);
                    return;
                } else {
                    AppUtils.showToast(this, field + " " + msg, Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {

            }
        }
    }

    private void addLayout(String dateTime, String notes) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the notes container as parent but not attached, so the row takes the
        // container's layout params before it is appended at the end.
        View rowView = inflater.inflate(R.layout.vp_patient_helath_condition_notes_row, textViewNotesBase, false);
        TextView textViewNotesDateLabel = (SmallTextView) rowView.findViewById(R.id.textViewNotesDate);
        TextView textViewNotesText = (SmallTextView) rowView.findViewById(R.id.textViewNotesText);
        textViewNotesDateLabel.setText(AppUtils.formatNoteDate(dateTime));
        textViewNotesText.setText(notes);
        textViewNotesBase.addView(rowView);
    }

    /**
     * error is expected to be JSON. Field-level errors under msg.errors reach validation only when
     * showServerErrors returns 0. Any other answer gives a general error toast.
     */
    public void setError(String error) {
        try {
            JSONObject errorObj = new JSONObject(error);
            int notErrorCode = AppUtils.showServerErrors(errorObj, this);
            if (notErrorCode == 0) {
                if (errorObj.has("msg")) {
                    JSONObject msg = errorObj.getJSONObject("msg");
                    if (msg.has("errors")) {
                        JSONArray errors = msg.getJSONArray("errors");
                        validation(errors);
                        return;
                    }
                }
            } else
                return;
        } catch (Exception e) {

        }
        // Reached when error is not valid JSON, or when the code is 0 but there is no msg.errors
        // array. A nonzero code returns earlier without this toast.
        AppUtils.showToast(this, getString(R.string.core_error_general), Toast.LENGTH_LONG);
    }
}
