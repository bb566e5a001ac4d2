package com.privonex.health.hp.modules.patient_health_data.patient_medication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicineDosages;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.form_of_medicine_list.FormOfMedicineAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service.MedicationService;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.FormOfMedicationModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedicationDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * Adds a medication to a patient ("patientId", "patientUserId"), or edits the one passed in
 * "medication": its name, form of medicine (the strip of FormOfMedicineAdapter), strength, a
 * dosage (how much of what, when), how it is taken, from when to when (or long term), who
 * prescribed it, for what, its side effects and notes. The saved medication goes back in
 * "medication" with RESULT_OK.
 */
public class AddMedicationSingleNew extends BaseActivity {
    private static final String DATE_FORMAT = "dd MMM yyyy";
    private MedicationModel medication;
    private String patientId, patientUserId;
    private FloatingEditTextExt txtMedicationName, txtStrength, txtDosageQuantity, txtDosageTime, txtDosageTaken,
            txtStartDate, txtEndDate, txtPrescribedBy, txtPrescribedFor, txtSideEffects, txtNotes;
    private DropDownView ddvStrengthUnit, ddvDosageQuantity;
    private CheckBox chkLongTerm;
    private HorizontalListView formOfMedicineList;
    private FormOfMedicineAdapter formOfMedicineAdapter;
    private final ArrayList<FormOfMedicationModel> formOfMedicationModels = new ArrayList<>();
    private String strengthUnit = "", dosageQuantityCode = "";
    private boolean ADDING_PHR;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_medication;
    }

    @Override
    public String getActivityId() {
        return "AddMedicationSingleNew";
    }

    @Override
    public int setActionBarTitle() {
        return medication == null ? R.string.add_medication_title_bar_text : R.string.edit_medication_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title reads medication, so the extras come first
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        medication = (MedicationModel) getIntent().getSerializableExtra("medication");
        super.onCreate(savedInstanceState);
        init();
        if (medication != null) setValues(medication);
    }

    private void init() {
        txtMedicationName = findViewById(R.id.txtMedicationName);
        txtStrength = findViewById(R.id.txtStrength);
        txtDosageQuantity = findViewById(R.id.txtDosageQuantity);
        txtDosageTime = findViewById(R.id.txtDosageTime);
        txtDosageTaken = findViewById(R.id.txtDosageTaken);
        txtStartDate = findViewById(R.id.txtStartDate);
        txtEndDate = findViewById(R.id.txtEndDate);
        txtPrescribedBy = findViewById(R.id.txtPrescribedBy);
        txtPrescribedFor = findViewById(R.id.txtPrescribedFor);
        txtSideEffects = findViewById(R.id.txtSideEffects);
        txtNotes = findViewById(R.id.txtNotes);
        ddvStrengthUnit = findViewById(R.id.ddvStrengthUnit);
        ddvDosageQuantity = findViewById(R.id.ddvDosageQuantity);
        chkLongTerm = findViewById(R.id.chkLongTerm);
        findViewById(R.id.timeTopLayoutStartDate).setOnClickListener(v -> DateCustomDialog(this, txtStartDate));
        findViewById(R.id.timeTopLayoutEndDate).setOnClickListener(v -> DateCustomDialog(this, txtEndDate));
        ddvStrengthUnit.setItems(this, items(R.array.dosage_Strength), item -> {
            strengthUnit = ((String) item.getObject()).split(",")[1];
            ddvStrengthUnit.setText(item.getText());
        });
        ddvDosageQuantity.setItems(this, items(R.array.dosage_Quantity), item -> {
            dosageQuantityCode = ((String) item.getObject()).split(",")[1];
            ddvDosageQuantity.setText(item.getText());
        });
        // The forms of medicine, each with its picture picked and not picked; Tablet first and picked
        for (String form : getResources().getStringArray(R.array.dosage_for_type)) {
            String[] parts = form.split(",");
            formOfMedicationModels.add(new FormOfMedicationModel(parts[0], parts[1], AppUtils.getDrawableId(parts[2], this),
                    AppUtils.getDrawableId(parts[3], this)));
        }
        formOfMedicationModels.get(0).setIsSelected(true);
        formOfMedicineList = findViewById(R.id.formOfMedicineList);
        formOfMedicineAdapter = new FormOfMedicineAdapter(this, formOfMedicineList, formOfMedicationModels);
        formOfMedicineList.setAdapter(formOfMedicineAdapter);
        bindFormClicks();
        ADDING_PHR = false;
    }

    /** A drop-down item for each "label,code" item of the array. */
    private ArrayList<DropDownModel> items(int array) {
        ArrayList<DropDownModel> items = new ArrayList<>();
        for (String item : getResources().getStringArray(array)) {
            DropDownModel model = new DropDownModel();
            model.setObject(item);
            model.setText(item.split(",")[0]);
            items.add(model);
        }
        return items;
    }

    /** A tap on a form picks it; the strip makes its views again, so they get their taps again. */
    private void bindFormClicks() {
        ViewGroup row = (ViewGroup) formOfMedicineList.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            final int position = i;
            row.getChildAt(i).setOnClickListener(v -> {
                formOfMedicineAdapter.updateListViewOnTouch(position);
                bindFormClicks();
            });
        }
    }

    private void pickForm(String code) {
        for (int i = 0; i < formOfMedicationModels.size(); i++) {
            if (formOfMedicationModels.get(i).getCode().equals(code)) {
                formOfMedicineAdapter.updateListViewOnTouch(i);
                bindFormClicks();
            }
        }
    }

    private void setValues(MedicationModel medication) {
        txtMedicationName.setText(medication.getName());
        if (medication.getDosageForm() != null) pickForm(medication.getDosageForm());
        if (medication.getDosageStrength() != null && medication.getDosageStrength().split(",").length == 2) {
            txtStrength.setText(medication.getDosageStrength().split(",")[0]);
            strengthUnit = medication.getDosageStrength().split(",")[1];
            ddvStrengthUnit.setText(label(R.array.dosage_Strength, strengthUnit));
        }
        try {
            MedicineDosages dosages = AppController.getInstance().fromJson(medication.getDosageStrengthString(), MedicineDosages.class);
            MedicationDosageModel dosage = dosages.getMedicineDosage().get(0);
            txtDosageQuantity.setText(dosage.getDosageQuantityInput());
            dosageQuantityCode = dosage.getDosageQuantitySelect();
            ddvDosageQuantity.setText(label(R.array.dosage_Quantity, dosageQuantityCode));
            txtDosageTime.setText(dosage.getDosageTime());
        } catch (Exception e) {
            // no dosage kept
        }
        txtDosageTaken.setText(medication.getDosageTaken());
        txtStartDate.setText(AppUtils.reformatDate(medication.getStartDate(), DATE_FORMAT, "dd/MM/yyyy"));
        txtEndDate.setText(AppUtils.reformatDate(medication.getEndDate(), DATE_FORMAT, "dd/MM/yyyy"));
        chkLongTerm.setChecked(Boolean.TRUE.equals(medication.getLongTerm()));
        txtPrescribedBy.setText(medication.getPrescribedBy());
        txtPrescribedFor.setText(medication.getPrescribedFor());
        txtSideEffects.setText(medication.getExpectedSideEffects());
        txtNotes.setText(medication.getHowTaken());
    }

    /** The label of the array's item with that code; "" for none. */
    private String label(int array, String code) {
        for (String item : getResources().getStringArray(array)) {
            if (item.split(",")[1].equals(code)) return item.split(",")[0];
        }
        return "";
    }

    @Override
    public void onMenuMainButtonClick() {
        if (ADDING_PHR) {
            AppUtils.showToast(this, getString(R.string.info_adding_phr), Toast.LENGTH_SHORT);
        } else {
            validate();
        }
    }

    /**
     * The name is needed; the start may not lie in the future; and the end, when given for a
     * medication not taken long term, may not come before the start. The first failure is marked.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isBlankText(txtMedicationName.getEditText())) {
            txtMedicationName.setError(getString(R.string.error_mandatory_field_missing));
        } else if (AppUtils.isFutureDate(txtStartDate.getText(), DATE_FORMAT)) {
            txtStartDate.setError(getString(R.string.err_future_date));
        } else if (!chkLongTerm.isChecked() && !txtStartDate.getText().isEmpty() && !txtEndDate.getText().isEmpty()
                && AppUtils.parseMillisDefault(txtEndDate.getText(), DATE_FORMAT) < AppUtils.parseMillisDefault(txtStartDate.getText(), DATE_FORMAT)) {
            txtEndDate.setError(getString(R.string.err_medication_end_before_start));
        } else {
            saveMedication();
        }
    }

    private void saveMedication() {
        ADDING_PHR = true;
        String dosageStrengthString = "";
        if (!txtDosageQuantity.getText().trim().isEmpty()) {
            try {
                dosageStrengthString = new JSONObject().put("medicineDosage", new JSONArray().put(new JSONObject()
                        .put("dosageQuantityInput", txtDosageQuantity.getText().trim())
                        .put("dosageQuantitySelect", dosageQuantityCode)
                        .put("dosageTime", txtDosageTime.getText().trim()))).toString();
            } catch (Exception e) {
                dosageStrengthString = "";
            }
        }
        String strength = txtStrength.getText().trim().isEmpty() ? "" : txtStrength.getText().trim() + "," + strengthUnit;
        MedicationService.getInstance().addMedication(this,
                new String[]{"patientId", "patientUserId", "medicationId", "name", "dosageForm", "dosageStrength",
                        "dosageStrengthString", "dosageTaken", "startDate", "endDate", "isLongTerm", "prescribedBy",
                        "prescribedFor", "expectedSideEffects", "howTaken", "token", "timezoneOffset", "tz"},
                new String[]{patientId, patientUserId, medication != null ? medication.getMedicationId() : "",
                        txtMedicationName.getText().trim(), formOfMedicationModels.get(formOfMedicineAdapter.clickPosition).getCode(),
                        strength, dosageStrengthString, txtDosageTaken.getText().trim(),
                        AppUtils.reformatDate(txtStartDate.getText(), "dd/MM/yyyy", DATE_FORMAT),
                        chkLongTerm.isChecked() ? "" : AppUtils.reformatDate(txtEndDate.getText(), "dd/MM/yyyy", DATE_FORMAT),
                        String.valueOf(chkLongTerm.isChecked()), txtPrescribedBy.getText().trim(), txtPrescribedFor.getText().trim(),
                        txtSideEffects.getText().trim(), txtNotes.getText().trim(), SessionHelper.getToken(this),
                        AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()},
                new MedicationService.ServiceListener<PatientMedicationDetail>() {
                    @Override
                    public void serviceSuccess(PatientMedicationDetail result) {
                        Intent intent = new Intent();
                        intent.putExtra("medication", result.getMedication());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void serviceFailed(String error) {
                        ADDING_PHR = false;
                        AppUtils.showToast(AddMedicationSingleNew.this, error, Toast.LENGTH_SHORT);
                    }
                }, ServerUrls.baseUrl + "doctorsClientApi/saveMedication?");
    }
}
