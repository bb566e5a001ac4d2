package com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.MedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;

import java.util.ArrayList;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * One medical report of a patient ("medicalTestId"; the report itself in "medicalTest" when the
 * caller has it, else it is loaded): its name, date, results, who prescribed it, the test centre,
 * notes and attachments. The edit icon (with the report permission) opens it in AddReportActivity;
 * after an edit the caller gets "refreshList" true.
 */
public class DetailReportActivity extends BaseActivity {

    private static final int EDIT_REPORT_REQUEST_CODE = 1999;
    private String patientId, patientUserId, medicalTestId;
    private Value medicalTest;
    private boolean refreshList;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_detail_report;
    }

    @Override
    public String getActivityId() {
        return "DetailReportActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.medical_report_detail_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        medicalTestId = getIntent().getStringExtra("medicalTestId");
        medicalTest = (Value) getIntent().getSerializableExtra("medicalTest");
        setActionBarIcons(R.drawable.logo_back, 0,
                AppUtils.hasPermission("emp.patient_management.patient_medical_report.add") ? R.drawable.vp_edit_icon_white : 0, 0);
        if (medicalTest != null) {
            setValues(medicalTest);
        } else {
            loadReport();
        }
    }

    /** Finds the report among the patient's reports. */
    private void loadReport() {
        String url = ServerUrls.patientMedicalTestUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId
                + "&token=" + SessionHelper.getToken(this) + "&organizationId=" + SessionHelper.getOrganizationId(this);
        MedicalReportService.getInstance().getMedicalReportList(true, this, new MedicalReportService.ServiceListener<PatientMedicalTest>() {
            @Override
            public void serviceSuccess(PatientMedicalTest reports) {
                if (reports.getMedicalTest() == null) return;
                for (MedicalTest year : reports.getMedicalTest()) {
                    for (Value value : year.getValue()) {
                        if (value.getMedicalTestId().equals(medicalTestId)) {
                            medicalTest = value;
                            setValues(value);
                        }
                    }
                }
            }

            @Override
            public void serviceFailed(String failure) {
                if (failure != null) {
                    Toast.makeText(DetailReportActivity.this, failure, Toast.LENGTH_LONG).show();
                }
            }
        }, url);
    }

    private void setValues(Value value) {
        text(R.id.txtReportName, value.getName());
        text(R.id.txtTakenOn, AppUtils.reformatDate(value.getTestTakenDate(), "dd MMM yyyy", "dd/MM/yyyy"));
        text(R.id.txtTestResults, value.getTestResults());
        text(R.id.txtPrescribedBy, value.getPrescribedBy());
        text(R.id.txtTestCenter, value.getTestCentre());
        text(R.id.txtNotes, value.getNotes());
        LinearLayout attachmentsBase = findViewById(R.id.lytAttachments);
        attachmentsBase.removeAllViews();
        if (value.getAttachments() == null) return;
        for (final Attachments attachment : value.getAttachments()) {
            TextView row = new TextView(this);
            row.setText(attachment.getTitle());
            row.setOnClickListener(v -> {
                attachment.setUrl(AppUtils.buildAttachmentUrl(this, attachment.getAttachmentLink(), value.getMedicalTestId(),
                        attachment.getId(), "MEDICAL_REPORT"));
                ArrayList<Attachments> gallery = new ArrayList<>();
                gallery.add(attachment);
                AppUtils.openGallery(this, gallery, value.getName());
            });
            attachmentsBase.addView(row);
        }
    }

    /** Shows the text in the view, or "Not specified" when there is none. */
    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null || text.trim().isEmpty()
                ? getString(R.string.vp_default_empty_text_not_specified) : text.trim());
    }

    /** The edit icon: opens the report in the report screen. */
    @Override
    public void onMenuItemButtnCalick() {
        if (medicalTest == null) return;
        Intent intent = new Intent(this, AddReportActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("medicalTest", medicalTest);
        startActivityForResult(intent, EDIT_REPORT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_REPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            medicalTest = (Value) data.getSerializableExtra("medicalTest");
            refreshList = true;
            if (medicalTest != null) setValues(medicalTest);
        }
    }

    @Override
    public void onBackButtonCLick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("refreshList", refreshList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
