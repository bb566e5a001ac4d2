/*
 * Shows one patient medication record passed in through the launching intent, fills its detail
 * views, dosage list and change history, and lets a permitted user edit, stop or delete it.
 * onCreate runs init to bind views and load resource arrays, then getExtras to read the medication
 * and decide button visibility, then setValues to render it. setValues posts a half-second delayed
 * step that fills the dosage list and fetches the history. Stopping goes through a confirm dialog,
 * a server call and setMedicationModel, which updates the shown duration, marks the record stopped
 * and rebuilds the menu. Going back returns RESULT_OK with the current medication, plus a
 * phrUpdated flag when something changed.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.activity;

import base.BaseActivity;

import network.ApiRequest;

import app.config.ServerUrls;
import app.dialog.AppAlertDialog;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.History;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicineDosages;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.adapter.MedicationDosageAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import navigation.NavigationHelper;

import session.SessionHelper;

import network.ResponseError;

import display.DisplayManager;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class MedicationDetailViewActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    public FloatingActionButton floatingActionButton;
    public MenuItem stopMedicationItem, deleteMedicationItem;
    /**
     * The show flags drive the stop and delete menu items. isStopMedication starts from the model
     * and becomes true once a stop call returns an end date.
     */
    public boolean showStopMedication = false, showDeleteMedication = false, isStopMedication = false;
    public ListView listViewDosage;
    public MedicationDosageAdapter medicationDosageAdapter;
    public ArrayList<MedicationDosageModel> medicationDosageModels;
    /**
     * Set only after a successful stop call, so onBackClick can tell the caller to reload its
     * list.
     */
    public Boolean refreshListOnBackPressed = false;
    public SmallTextView noteValue, textViewDuration, textViewMedicineTakenFor, textViewPrescribedBy, textViewKnownSideEffect;
    public ScrollView scrollView;
    public RelativeLayout relativeLayoutListBase, relativeLayout57;
    public RelativeLayout relativeLayout53;
    public RelativeLayout lytHistoryBase;
    public View historyBase;
    public MediumTextViewSecondary noteLabel, knownSideEffectLabel, medicationTakenForLabel, medicationPrescribedByLabel, textViewTypeAndStrength;
    public MediumTextView textViewFormOfMedication;
    public ImageView imageViewFormOfDosage;
    public DisplayManager displayManager;
    public PHRHistoryController historyController;
    public MedicationModel medication;
    public boolean isType = false;
    /**
     * Collects extras from the whole visit, such as phrUpdated after an edit, and is sent back as
     * the result in onBackClick.
     */
    private Intent intentForCaller;
    /**
     * Each entry is a comma-separated row. Column 1 is the code matched against the model, column
     * 0 is the label shown, and in DOSAGE_TYPE columns 2 and 3 are drawable names.
     */
    private String[] DOSAGE_QUANTITY, DOSAGE_TYPE;
    private String NOT_SPECIFIED;
    private String medicationId, patientId, patientUserId;
    private OrganizationInfoController organizationInfoController;
    /**
     * Blocks a second stop request while one is pending. It is cleared in onOptionsItemSelected
     * and set back on cancel, success or failure.
     */
    public boolean canSubmit = true;
    int oldScrollY = 0;

    /**
     * Builds the duration text from the model's start date and the given end date, each passed
     * through AppUtils.reformatDate with the same pattern pair. A long-term record gives "start -
     * Long term" and ignores endDate. With no start date but an end date, the result is the end
     * date alone, with no leading dash. With neither, it is empty.
     */
    private String getMedicationDate(String endDate) {
        String reformatPrescribedDate = "";
        if (medication.getStartDate() != null && !medication.getStartDate().trim().isEmpty())
            reformatPrescribedDate = AppUtils.reformatDate(medication.getStartDate().trim(), "dd MMM yyyy", "dd/MM/yyyy");
        if (medication.getLongTerm()) {
            reformatPrescribedDate = reformatPrescribedDate + " - " + "Long term";
        } else if (endDate != null && !endDate.trim().isEmpty()) {
            reformatPrescribedDate = reformatPrescribedDate + (reformatPrescribedDate.trim().isEmpty() ? "" : " - ") + AppUtils.reformatDate(endDate.trim(), "dd MMM yyyy", "dd/MM/yyyy");
        }
        return reformatPrescribedDate;
    }

    private void refreshListBase() {
        // Sizes the list container to show every row at a fixed row height, since the list sits
        // inside scrollView. Example: a screen height of 2000 with 3 dosages gives rows of 200 and
        // a container 600 high.
        final double itemHeight = displayManager.screenHeight * 0.1;
        double viewHeight = itemHeight * medicationDosageModels.size();
        relativeLayoutListBase.getLayoutParams().height = (int) viewHeight;
        relativeLayoutListBase.requestLayout();
    }

    private void setValues(MedicationModel medicationModel) {
        if (medicationModel == null) return;
        // Image type 0 picks the column-2 drawable of the matching DOSAGE_TYPE row. The dosage
        // list uses column 3 instead.
        imageViewFormOfDosage.setImageResource(getDosageFromResId(medicationModel.getDosageForm(), 0));
        textViewDuration.setText(getMedicationDate(medicationModel.getEndDate()));
        textViewFormOfMedication.setText(medicationModel.getName());
        if (medicationModel.getHowTaken() != null && !medicationModel.getHowTaken().trim().isEmpty()) {
            noteValue.setText(medicationModel.getHowTaken());
            noteValue.setVisibility(View.VISIBLE);
            noteLabel.setVisibility(View.VISIBLE);
        } else {
            noteValue.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
        }
        String dosageFormName = medicationModel.getDosageFormName() == null? "" : medicationModel.getDosageFormName().trim();
        if (medicationModel.getDosageStrength() != null && !medicationModel.getDosageStrength().trim().isEmpty()) {
            // Strength is stored as "amount,unitCode", and the unit label comes from the
            // dosage_Strength row whose column 1 equals the code. Example: form "Tablet", strength
            // "500,c1" and a row "mg,c1" give "Tablet 500 mg". Any other split length leaves just
            // the form name.
            String[] s = medicationModel.getDosageStrength().split(",");
            String[] strength = getResources().getStringArray(R.array.dosage_Strength);
            if (s.length == 2) {
                String quantityString = "";
                if (!s[0].trim().isEmpty()) {
                    // The loop scans every row, so if codes repeat the last match wins. An unknown
                    // code leaves only the amount.
                    for (int i = 0; i < strength.length; i++) {
                        if (strength[i].split(",")[1].equalsIgnoreCase(s[1])) {
                            quantityString = strength[i].split(",")[0];
                        }
                    }
                    quantityString = "" + s[0] + " " + quantityString;
                }
                dosageFormName = dosageFormName + " " + quantityString;
            }
        }
        // Appends the dosage taken in parentheses only when it is non-blank, for example "Tablet
        // 500 mg (after food)".
        textViewTypeAndStrength.setText(TextUtils.concat(dosageFormName,
                medicationModel.getDosageTaken() != null && !medicationModel.getDosageTaken().trim().isEmpty() ?
                TextUtils.concat(" (", medicationModel.getDosageTaken().trim(), ")") :
                ""));
        if (medicationModel.getPrescribedBy() != null && !medicationModel.getPrescribedBy().trim().isEmpty()) {
            textViewPrescribedBy.setText(medicationModel.getPrescribedBy());
            medicationPrescribedByLabel.setVisibility(View.VISIBLE);
            textViewPrescribedBy.setVisibility(View.VISIBLE);
        } else {
            medicationPrescribedByLabel.setVisibility(View.GONE);
            textViewPrescribedBy.setVisibility(View.GONE);
        }
        if (medicationModel.getExpectedSideEffects() != null && !medicationModel.getExpectedSideEffects().trim().isEmpty()) {
            textViewKnownSideEffect.setText(medicationModel.getExpectedSideEffects());
            knownSideEffectLabel.setVisibility(View.VISIBLE);
            textViewKnownSideEffect.setVisibility(View.VISIBLE);
        } else {
            knownSideEffectLabel.setVisibility(View.GONE);
            textViewKnownSideEffect.setVisibility(View.GONE);
        }
        if (medicationModel.getPrescribedFor() != null && !medicationModel.getPrescribedFor().trim().isEmpty()) {
            textViewMedicineTakenFor.setText(medicationModel.getPrescribedFor());
            medicationTakenForLabel.setVisibility(View.VISIBLE);
            textViewMedicineTakenFor.setVisibility(View.VISIBLE);
        } else {
            medicationTakenForLabel.setVisibility(View.GONE);
            textViewMedicineTakenFor.setVisibility(View.GONE);
        }
        // The container for prescribed-by, side effects and taken-for is hidden only when all
        // three are blank, so an empty section doesn't show.
        if ((medicationModel.getPrescribedBy() != null && !medicationModel.getPrescribedBy().trim().isEmpty()) ||
            (medicationModel.getExpectedSideEffects() != null && !medicationModel.getExpectedSideEffects().trim().isEmpty()) ||
            (medicationModel.getPrescribedFor() != null && !medicationModel.getPrescribedFor().trim().isEmpty())) {
            relativeLayout57.setVisibility(View.VISIBLE);
        } else {
            relativeLayout57.setVisibility(View.GONE);
        }
        // The dosage list and history load half a second after the header is drawn. The history
        // panel stays hidden until getHistoryList receives a non-empty result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setMedicationDosageList();

                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList(false);
            }
        }, 500);
    }

    private void callStopMedication() {
        // The stop endpoint is addressed by the record's uuid and is sent with no form fields. The
        // response body is handed to setMedicationModel.
        String url = ServerUrls.medicationStopUrl + medication.getUuid();
        ApiRequest getRequests = new ApiRequest(url, false, getProgressViewLayout());
        getRequests.sendRequest(this, new String[]{}, new Object[]{}, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    // canSubmit is re-enabled before parsing, so a malformed response still leaves
                    // the stop action usable.
                    canSubmit = true;
                    refreshListOnBackPressed = true;
                    setMedicationModel(response);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void responseFailure(ResponseError error) {
                Objects.toString(error);
                // Re-enables the stop action so the user can retry, and shows the server's error
                // message.
                canSubmit = true;
                AppUtils.getErrorMessageFromResponse(error, MedicationDetailViewActivity.this);
            }
        });
    }

    private void deleteMedication() {
        // HealthDataDialog asks for confirmation and makes the delete call for this medication id.
        // On success the screen closes with phrUpdated so the caller refreshes. On failure the
        // screen stays as it is.
        new HealthDataDialog(this).deletePHRItem(R.string.dialog_patient_health_data_title_medication, R.string.dialog_patient_health_data_content_medication, new PatientHealthDataServices.ServiceListener() {
            @Override
            public void serviceSuccess(Object object) {
                object.toString();
                Intent intent = new Intent();
                intent.putExtra("phrUpdated", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void serviceFailed() {

            }
        }, medication.getMedicationId());
    }

    private int getActionIcon() {
        // Returns the consultation drawable only when the organization controller exists, the user
        // may add consultation notes and containsActivity does not report
        // AddLogConsultationActivity. Otherwise it returns 0, meaning no third icon.
        if (organizationInfoController != null
                && AppUtils.hasPermission("emp.services.consultation_note.add")
                && !containsActivity("AddLogConsultationActivity")) {
            return R.drawable.vp_consult_detail_icon;
        } else return 0;
    }

    private int getDosageFromResId(String dosageFromCode, int imageType) {
        // Returns 0 when no DOSAGE_TYPE row matches the code. Every row is checked, so the last
        // matching row decides.
        int drawable = 0;
        for (String item : DOSAGE_TYPE) {
            String[] type = item.split(",");
            if (type[1].equalsIgnoreCase(dosageFromCode)) {
                String resName;
                if (imageType == 0) resName = type[2];
                else resName = type[3];
                drawable = AppUtils.getDrawableId(resName, this);
            }
        }
        return drawable;
    }

    /**
     * Returns the label of the first DOSAGE_QUANTITY row whose code matches, ignoring case, and an
     * empty string for a null, blank or unknown code.
     */
    private String getDosageQuantitySelectStringFromCode(String code) {

        String dosageQuantitySelect = "";
        if (code != null && !code.trim().isEmpty()) {
            for (String item : DOSAGE_QUANTITY) {
                String[] type = item.split(",");
                if (type[1].equalsIgnoreCase(code)) {
                    return type[0];
                }
            }
        }
        return dosageQuantitySelect;

    }

    @Override
    public String getActivityId() {
        return "MedicationDetailViewActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_medication_view_detail_new;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.allergy_Medication_detail_taken;
    }

    @Override
    public int[] setToolBarIcons() {
        int textID = 0;
        return new int[]{R.drawable.logo_back, textID, 0, HELP_ICON};
    }

    /**
     * Must run before getExtras, because setAction and isEditVisible use scrollView and
     * floatingActionButton bound here.
     */
    public void init() {
        organizationInfoController = new OrganizationInfoController(this);
        relativeLayout57 = findViewById(R.id.relativeLayout57);
        imageViewFormOfDosage = findViewById(R.id.imageViewFormOfDosage);
        imageViewFormOfDosage.setColorFilter(AppUtils.getColorFromRes(this, R.color.app_label_color));
        noteLabel = findViewById(R.id.noteLabel);
        noteValue = findViewById(R.id.noteValue);
        textViewFormOfMedication = findViewById(R.id.textViewFormOfMedication);
        textViewFormOfMedication.setTypeface(Typeface.DEFAULT_BOLD);
        textViewTypeAndStrength = findViewById(R.id.textViewTypeAndStrength);
        textViewDuration = findViewById(R.id.textViewDuration);
        medicationTakenForLabel = findViewById(R.id.medicationTakenForLabel);
        textViewMedicineTakenFor = findViewById(R.id.textViewMedicineTakenFor);
        medicationPrescribedByLabel = findViewById(R.id.medicationPrescribedByLabel);
        textViewPrescribedBy = findViewById(R.id.textViewPrescribedBy);
        knownSideEffectLabel = findViewById(R.id.knownSideEffectLabel);
        textViewKnownSideEffect = findViewById(R.id.textViewKnownSideEffect);
        displayManager = new DisplayManager(this);
        relativeLayoutListBase = findViewById(R.id.relativeLayoutListBase);
        listViewDosage = findViewById(R.id.listViewDosage);
        scrollView = findViewById(R.id.scrollView);
        floatingActionButton = findViewById(R.id.floatingActionButton);

        medicationDosageModels = new ArrayList<>();
        // The adapter keeps this same list instance. setMedicationDosageList clears and refills it
        // in place, so the field must not be reassigned.
        medicationDosageAdapter = new MedicationDosageAdapter(this, medicationDosageModels, listViewDosage, true);
        listViewDosage.setAdapter(medicationDosageAdapter);

        DOSAGE_QUANTITY = getResources().getStringArray(R.array.dosage_Quantity);
        DOSAGE_TYPE = getResources().getStringArray(R.array.dosage_for_type);
        NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);
        intentForCaller = new Intent();

        relativeLayout53 = findViewById(R.id.relativeLayout53);

        lytHistoryBase = findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        historyController = new PHRHistoryController(historyBase);
        lytHistoryBase.setVisibility(View.GONE);
        // The third icon is decided once here from getActionIcon, not re-checked later.
        setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
        // The theme has no action bar: a tap on the bar's title opens the options menu as a popup.
        getApplicationActionBar().titleTextView.setOnClickListener(view -> {
            // onCreateOptionsMenu inflates into the popup's menu, which also points
            // stopMedicationItem and deleteMedicationItem at the popup's items and recomputes
            // their visibility each time the popup opens.
            PopupMenu menu = new PopupMenu(this, view);
            onCreateOptionsMenu(menu.getMenu());
            menu.setOnMenuItemClickListener(this::onOptionsItemSelected);
            menu.show();
        });
    }

    /**
     * The click and scroll listeners are attached only when the intent carries extras. The stopped
     * flag and edit button are then always derived from medication, which must be set by this
     * point.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            patientUserId = intent.getExtras().getString("patientUserId");
            patientId = intent.getExtras().getString("patientId");
            setAction();
            if (intent.getExtras().getSerializable("medication") != null) {
                medication = (MedicationModel) intent.getExtras().getSerializable("medication");
                medicationId = medication.getId();
            }
            // The key's presence is tested with getSerializable, but its value is read as a
            // boolean.
            if (intent.getExtras().getSerializable("isType") != null) {
                isType = intent.getExtras().getBoolean("isType");
            }
        }
        isStopMedication = medication.isMedicationStopped();
        isEditVisible();
    }

    private void getHistoryList(boolean showProgress) {
        // The query carries the patient id, the session token and the medication's item id. Only
        // the events of the first History entry are shown.
        String url = ServerUrls.historyForPhrItemUrl + "itemType=4&patientId=" + patientId + "&token=" + SessionHelper.getToken(this) + "&itemId=" + medication.getMedicationId();
        MedicalReportService.getInstance().getHistoryList(showProgress, this, new MedicalReportService.ServiceListener<PatientHistory>() {
            @Override
            public void serviceSuccess(PatientHistory patientHistory) {
                if (patientHistory != null && patientHistory.getHistory() != null && !patientHistory.getHistory().isEmpty()) {
                    historyController.addHistories(((History) patientHistory.getHistory().get(0)).getEvents());
                    lytHistoryBase.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void serviceFailed(String error) {

            }
        }, url);
    }

    /**
     * True only when the user has the given permission, the record allows deletion, isType is set,
     * the status equals "Ongoing" ignoring case, and the record has not been stopped. The same
     * check serves the edit and delete permissions.
     */
    private Boolean isDeleteEdit(String permission) {
        if (AppUtils.hasPermission(permission)
                && medication.getCanDelete()
                && isType
                && medication.getMedicationStatus().equalsIgnoreCase("Ongoing")
                && !isStopMedication) {
            return true;
        } else return false;
    }

    /**
     * The edit button shows only when the edit-permission check passes. Stopping a record hides
     * it, since isStopMedication then fails the check.
     */
    private void isEditVisible() {
        if (isDeleteEdit("emp.patient_management.patient_health_profile.edit")
                && !isStopMedication
                && isType
                && medication.getMedicationStatus().equalsIgnoreCase("Ongoing")) {
            floatingActionButton.setVisibility(View.VISIBLE);
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Needs onCreateOptionsMenu to have assigned both items first, or these references are null.
     */
    private void isMenu() {
        stopMedicationItem.setVisible(showStopMedication);
        deleteMedicationItem.setVisible(showDeleteMedication);
    }

    /**
     * Stopping is offered only for an ongoing, not yet stopped record when isType is set and the
     * user holds the stop permission.
     */
    private Boolean isStopMedication() {
        if (medication.getMedicationStatus().equalsIgnoreCase("Ongoing")
                && !isStopMedication
                && AppUtils.hasPermission("emp.patient_management.patient_health_profile.stop_medication")
                && isType) {
            return true;
        }
        return false;
    }

    private void medicationSettings() {
        // The flags are only ever set to true here. onCreateOptionsMenu resets them first, so
        // after a stop both checks fail and both items are hidden on the next menu build.
        if (isStopMedication() && isDeleteEdit("emp.patient_management.patient_health_profile.delete")) {
            showStopMedication = true;
            showDeleteMedication = true;
        } else if (isStopMedication()) {
            showStopMedication = true;
        } else if (isDeleteEdit("emp.patient_management.patient_health_profile.delete")) {
            showDeleteMedication = true;
        }
        isMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_medication, menu);
        stopMedicationItem = menu.findItem(R.id.action_stop_medication);
        deleteMedicationItem = menu.findItem(R.id.action_delete_medication);
        // Resetting before medicationSettings keeps the items from staying visible from an earlier
        // build after the record's state has changed.
        showStopMedication = false;
        showDeleteMedication = false;
        medicationSettings();
        return true;
    }

    final void onScroll(boolean shouldHide) {
        if (shouldHide) {
            floatingActionButton.hideButton();
        } else {
            floatingActionButton.showButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_stop_medication:
                // A tap while canSubmit is false is consumed and ignored, so a second dialog or
                // duplicate request cannot start.
                if (canSubmit) {
                    canSubmit = false;
                    stopMedicationDialog();
                }
                return true;
            case R.id.action_delete_medication:
                deleteMedication();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void setAction() {
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen receives the current record and patient ids. Request code 1993
                // is matched in onActivityResult.
                Intent intent = new Intent(MedicationDetailViewActivity.this, AddMedicationSingleNew.class);
                intent.putExtra("medication", medication);
                intent.putExtra("patientUserId", patientUserId);
                intent.putExtra("patientId", patientId);
                startActivityForResult(intent, 1993);
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive delta means scrolling down, which hides the button, and scrolling up
                // shows it. Example: scrollY 300 from 250 hides it, and 250 from 300 shows it.
                onScroll((scrollY - oldScrollY) > 0);
            }
        });
    }

    @Override
    public void onMenuMainButtonClick() {
        NavigationHelper.openScreen(this, 24);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views first, then the extras that set medication, then rendering from
        // medication.
        init();
        getExtras(getIntent());
        setValues(medication);
    }

    public void stopMedicationDialog() {
        final AppAlertDialog appAlertDialog = new AppAlertDialog(this);
        appAlertDialog.show(getResources().getString(R.string.label_header_stop_medication),
                getResources().getString(R.string.label_description_stop_medication),
                "",
                getResources().getString(R.string.Confirm_dialog_text_ok),
                getResources().getString(R.string.Confirm_dialog_text_cancel), new AppAlertDialog.AlertClickListener() {
                    @Override
                    public void positiveButtonClickListener() {
                        // The dialog closes right after the request starts. canSubmit stays false
                        // until the response arrives.
                        callStopMedication();
                        appAlertDialog.dismissDialog();
                    }

                    @Override
                    public void negativeButtonClickListener() {
                        canSubmit = true;
                        appAlertDialog.dismissDialog();
                    }
                });
    }


    /**
     * Reads only longTerm and endDate from the stop response. Only an endDate marks the record
     * stopped, redraws the duration, hides the edit button, rebuilds the menu and reloads the
     * history. Without one, the screen stays unchanged, and parse errors are swallowed.
     */
    private void setMedicationModel(String response) {

        try {
            JSONObject object = new JSONObject(response);
            if (object.has("longTerm")) {
                medication.setLongTerm(object.optBoolean("longTerm"));
            }
            if (object.has("endDate")) {
                String endDate = object.optString("endDate").trim();
                // The end date is converted with a pattern pair here before getMedicationDate
                // applies its own pattern pair to it.
                endDate = AppUtils.reformatDate(endDate, "dd/MM/yyyy", "dd-MM-yyyy");
                textViewDuration.setText(getMedicationDate(endDate));
                isStopMedication = true;
                isEditVisible();
                // Triggers onCreateOptionsMenu again, which recomputes the stop and delete items
                // from the now-stopped state.
                invalidateOptionsMenu();
                getHistoryList(false);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onBackButtonCLick() {
        onBackClick();
    }

    /**
     * The system back button and the toolbar back button both end here, returning RESULT_OK with
     * the possibly updated medication. phrUpdated is added when a stop succeeded, or was already
     * stored by onActivityResult after an edit.
     */
    public void onBackClick() {
        intentForCaller.putExtra("medication", medication);
        if (refreshListOnBackPressed) {
            intentForCaller.putExtra("phrUpdated", true);
        }
        setResult(Activity.RESULT_OK, intentForCaller);
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void onMenuItemButtnCalick() {
        // Opens a new consultation for this patient, tagged as coming from the medication detail
        // screen, with consultation type 1.
        Intent intent = new Intent(this, AddLogConsultationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isFromPatient", true);
        intent.putExtra("from", "patient_medication_detail");
        intent.putExtra("consultationType", 1);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1993:
                // The edited record returned by the edit screen replaces the current one. The view
                // is redrawn, the history reloaded and the caller told to refresh. setValues
                // returns early if no extras came back.
                if (resultCode == RESULT_OK) {
                    if (data.getExtras() != null)
                        medication = (MedicationModel) data.getExtras().getSerializable("medication");
                    else
                        medication = null;
                    setValues(medication);
                    getHistoryList(false);
                    intentForCaller.putExtra("phrUpdated", true);
                }
                break;


        }
    }

    public void setMedicationDosageList() {
        // Cleared first so that repeated calls, after an edit for example, don't duplicate rows.
        medicationDosageModels.clear();

        try {
            // The dosages are held as a JSON string on the model and parsed with AppController's
            // fromJson. Any exception, such as a missing or malformed string, is caught and leaves
            // the list with whatever was added before it.
            MedicineDosages medicineDosage = AppController.getInstance().fromJson(medication.getDosageStrengthString(), MedicineDosages.class);
            for (MedicationDosageModel model : medicineDosage.getMedicineDosage()) {
                // Entries with no quantity input are skipped, so they never produce an empty row.
                if (model.getDosageQuantityInput() == null || model.getDosageQuantityInput().trim().isEmpty()) {
                    continue;
                }

                // Each row gets its quantity label from DOSAGE_QUANTITY, the column-3 form image
                // and the record's dosage taken, so the adapter needs no lookups.
                model.setDosageQuantityDrop(getDosageQuantitySelectStringFromCode(model.getDosageQuantitySelect()));
                model.setImageResId(getDosageFromResId(medication.getDosageForm(), 1));
                model.setDosageTaken(medication.getDosageTaken());
                medicationDosageModels.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dosage section is hidden when no rows remain, then the adapter is notified and the
        // container resized to the new row count.
        relativeLayout53.setVisibility(medicationDosageModels.isEmpty() ? View.GONE : View.VISIBLE);
        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }
}
