package com.privonex.health.hp.modules.patient_health_data.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.adapter.PatientProfileRecycleAdapter;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.AddAllergyActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity.PatientContraindicationListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.PatientFamilyHistoryListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.GetAllHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthConditionDetailModel;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service.PatientHealthConditionService;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity.AddHospitalizationActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.AddMedicationSingleNew;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.activity.MedicationDetailViewActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity.AddProcedureActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.adapter.SocialHistoryMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.NameValuePair;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.service.SocialHistoryService;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity.PatientVaccinationListActivity;
import com.privonex.health.hp.modules.patient_health_data.questionnaires.QuestionnairesActivity;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import filters.FilterCallback;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The profile tab of a patient's health data: one row a kind of health record (health conditions,
 * medications, allergies ...) with the patient's records of that kind, from the patient's profile
 * dashboard. A row's tap opens its records: the list screen of the kind, or, for the kinds kept
 * without one, a pick of the records to open (a long press deletes one) and of adding another.
 * The rows load again whenever the tab shows.
 */
public class ProfileFragment extends Fragment {

    private String patientUserId, patientId;
    private final List<String[]> rows = new ArrayList<>();
    private PatientProfileRecycleAdapter adapter;
    /** The patient's records by kind, as the dashboard gave them. */
    private JSONObject dashboard = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_profile, container, false);
        patientUserId = getArguments().getString("PATIENTUSERIDID");
        patientId = getArguments().getString("PATIENTID");
        RecyclerView list = view.findViewById(R.id.lstProfile);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PatientProfileRecycleAdapter(this, rows);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProfile();
    }

    /** Loads the patient's records of every kind and shows them. */
    public void loadProfile() {
        final BaseActivity activity = (BaseActivity) getActivity();
        String url = ServerUrls.patientProfileDashboardUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId
                + "&token=" + SessionHelper.getToken(activity);
        new ApiRequest(url, false, activity.getProgressViewLayout()).sendRequest(activity, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                if (!isAdded()) return;
                try {
                    dashboard = new JSONObject(response);
                } catch (JSONException e) {
                    return;
                }
                showRows();
            }

            @Override
            public void responseFailure(ResponseError error) {
                if (isAdded()) AppUtils.getErrorMessageFromResponse(error, activity);
            }
        });
    }

    private void showRows() {
        rows.clear();
        rows.add(row(R.string.phr_heading_health_conditions, names("healthConditions", "name")));
        rows.add(row(R.string.phr_heading_medications, names("medications", "name")));
        rows.add(row(R.string.phr_heading_allergies, names("allergies", "name")));
        rows.add(row(R.string.phr_heading_contraindications, names("contraindication", "value")));
        rows.add(row(R.string.phr_heading_family_history, pairs("familyHistory", "key", "value")));
        rows.add(row(R.string.phr_heading_social_history, pairs("socialHistory", "name", "value")));
        rows.add(row(R.string.phr_heading_hospitalizations, names("hospitalizations", "reason")));
        rows.add(row(R.string.phr_heading_procedures, names("procedures", "name")));
        rows.add(row(R.string.phr_heading_vaccinations, names("vaccinations", "diseaseName")));
        rows.add(row(R.string.phr_heading_questionnaire, getString(R.string.phr_questionnaire_summary)));
        adapter.notifyDataSetChanged();
    }

    private String[] row(int title, String content) {
        return new String[]{getString(title), content.isEmpty() ? getString(R.string.vp_default_empty_text_not_specified) : content};
    }

    /** The records' values under the key, joined by commas. */
    private String names(String kind, String key) {
        StringBuilder text = new StringBuilder();
        JSONArray records = records(kind);
        for (int i = 0; i < records.length(); i++) {
            String name = records.optJSONObject(i).optString(key).trim();
            if (name.isEmpty()) continue;
            if (text.length() > 0) text.append(", ");
            text.append(name);
        }
        return text.toString();
    }

    /** The records as "name: value", joined by commas. */
    private String pairs(String kind, String nameKey, String valueKey) {
        StringBuilder text = new StringBuilder();
        JSONArray records = records(kind);
        for (int i = 0; i < records.length(); i++) {
            if (text.length() > 0) text.append(", ");
            text.append(AppUtils.capitalizeFirst(records.optJSONObject(i).optString(nameKey))).append(": ")
                    .append(records.optJSONObject(i).optString(valueKey));
        }
        return text.toString();
    }

    private JSONArray records(String kind) {
        JSONArray records = dashboard.optJSONArray(kind);
        return records == null ? new JSONArray() : records;
    }

    /** The records of a kind read into their model. */
    private <T> List<T> models(String kind, Class<T[]> type) {
        try {
            return Arrays.asList(AppController.getObjectMapper().readValue(records(kind).toString(), type));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Opens the records of the row with that title. */
    public void onListItemClicked(String title) {
        if (title.equals(getString(R.string.phr_heading_health_conditions))) {
            pickHealthCondition(title);
        } else if (title.equals(getString(R.string.phr_heading_contraindications))) {
            startActivity(patientIntent(PatientContraindicationListActivity.class));
        } else if (title.equals(getString(R.string.phr_heading_family_history))) {
            startActivity(patientIntent(PatientFamilyHistoryListActivity.class));
        } else if (title.equals(getString(R.string.phr_heading_vaccinations))) {
            startActivity(patientIntent(PatientVaccinationListActivity.class));
        } else if (title.equals(getString(R.string.phr_heading_allergies))) {
            List<AllergyModel> allergies = models("allergies", AllergyModel[].class);
            pickRecord(title, allergies, R.string.add_allergy_option, AddAllergyActivity.class, "allergy",
                    R.string.dialog_patient_health_data_title_allergy, R.string.dialog_patient_health_data_content_allergy);
        } else if (title.equals(getString(R.string.phr_heading_hospitalizations))) {
            List<Hospitalization> stays = models("hospitalizations", Hospitalization[].class);
            pickRecord(title, stays, R.string.add_hospitalization_option, AddHospitalizationActivity.class, "hospitalization",
                    R.string.dialog_patient_health_data_title_hospitalization, R.string.dialog_patient_health_data_content_hospitalization);
        } else if (title.equals(getString(R.string.phr_heading_procedures))) {
            List<Procedure> procedures = models("procedures", Procedure[].class);
            pickRecord(title, procedures, R.string.add_procedure_option, AddProcedureActivity.class, "procedure",
                    R.string.dialog_patient_health_data_title_procedure, R.string.dialog_patient_health_data_content_procedure);
        } else if (title.equals(getString(R.string.phr_heading_medications))) {
            pickMedication(title, models("medications", MedicationModel[].class));
        } else if (title.equals(getString(R.string.phr_heading_social_history))) {
            loadSocialHistory(title);
        } else if (title.equals(getString(R.string.phr_heading_questionnaire))) {
            Intent intent = new Intent(getActivity(), QuestionnairesActivity.class);
            intent.putExtra("patientUUID", ((PatientProfileInfo) ((PatientHealthDataActivity) getActivity()).getPatientDetails())
                    .getProfileInfo().getUuid());
            startActivity(intent);
        }
    }

    private Intent patientIntent(Class<?> screen) {
        Intent intent = new Intent(getActivity(), screen);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        return intent;
    }

    /**
     * Asks which record of the kind to open in its screen, or to add one there; a long press on a
     * record asks to delete it.
     */
    private void pickRecord(String title, final List<? extends Serializable> records, int addOption, final Class<?> screen,
                            final String extra, final int deleteTitle, final int deleteMessage) {
        String[] options = new String[records.size() + 1];
        for (int i = 0; i < records.size(); i++) options[i] = label(records.get(i));
        options[records.size()] = getString(addOption);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setItems(options, (d, which) -> {
            Intent intent = patientIntent(screen);
            if (which < records.size()) intent.putExtra(extra, records.get(which));
            startActivity(intent);
        }).show();
        dialog.getListView().setOnItemLongClickListener((parent, view, position, id) -> {
            if (position >= records.size()) return false;
            dialog.dismiss();
            new HealthDataDialog((BaseActivity) getActivity()).deletePHRItem(deleteTitle, deleteMessage,
                    new PatientHealthDataServices.ServiceListener() {
                        @Override
                        public void serviceSuccess(Object object) {
                            if (isAdded()) loadProfile();
                        }

                        @Override
                        public void serviceFailed() {
                        }
                    }, idOf(records.get(position)));
            return true;
        });
    }

    /** Asks which medication to open in its detail, or to add one. */
    private void pickMedication(String title, final List<MedicationModel> medications) {
        String[] options = new String[medications.size() + 1];
        for (int i = 0; i < medications.size(); i++) options[i] = medications.get(i).getName();
        options[medications.size()] = getString(R.string.add_medication_option);
        new AlertDialog.Builder(getActivity()).setTitle(title).setItems(options, (d, which) -> {
            if (which < medications.size()) {
                Intent intent = patientIntent(MedicationDetailViewActivity.class);
                intent.putExtra("medication", medications.get(which));
                intent.putExtra("isType", true);
                startActivity(intent);
            } else {
                startActivity(patientIntent(AddMedicationSingleNew.class));
            }
        }).show();
    }

    private void showSocialHistory(String title, List<NameValuePair> socialHistory) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new SocialHistoryMainListAdapter((BaseActivity) getActivity(), socialHistory, list));
        new AlertDialog.Builder(getActivity()).setTitle(title).setView(list)
                .setPositiveButton(R.string.ok, null).show();
    }

    /** The patient's social history, loaded afresh, in its list. */
    private void loadSocialHistory(final String title) {
        SocialHistoryService.getInstance().getSocialHistory(true, (BaseActivity) getActivity(),
                new SocialHistoryService.ServiceListener<PatientSocialHistory>() {
                    @Override
                    public void serviceSuccess(PatientSocialHistory socialHistory) {
                        if (isAdded()) showSocialHistory(title, socialHistory.getSocialHistory());
                    }

                    @Override
                    public void serviceFailed() {
                    }
                }, ServerUrls.patientSocialHistoryUrl + patientQuery());
    }

    private String patientQuery() {
        return "patientUserId=" + patientUserId + "&patientId=" + patientId + "&token=" + SessionHelper.getToken(getActivity());
    }

    /** Asks which of the patient's health conditions to open, or to add one picked from all there are. */
    private void pickHealthCondition(final String title) {
        PatientHealthConditionService.getInstance().getPatientHealthConditionList(true, (BaseActivity) getActivity(),
                new PatientHealthConditionService.ServiceListener<PatientHealthCondition>() {
                    @Override
                    public void serviceSuccess(PatientHealthCondition list) {
                        if (!isAdded()) return;
                        final List<PatientHealthConditionDetailModel.HealthCondition> conditions = list.getHealthConditions();
                        String[] options = new String[conditions.size() + 1];
                        for (int i = 0; i < conditions.size(); i++) options[i] = conditions.get(i).getName();
                        options[conditions.size()] = getString(R.string.add_health_condition_option);
                        new AlertDialog.Builder(getActivity()).setTitle(title).setItems(options, (d, which) -> {
                            if (which < conditions.size()) showHealthCondition(conditions.get(which).getHealthConditionId());
                            else pickNewHealthCondition(title);
                        }).show();
                    }

                    @Override
                    public void serviceFailed() {
                    }
                }, ServerUrls.patientHealthConditionUrl + patientQuery());
    }

    private void showHealthCondition(String healthConditionId) {
        PatientHealthConditionService.getInstance().getPatientHealthConditionDetail(true, (BaseActivity) getActivity(),
                new PatientHealthConditionService.ServiceListener<PatientHealthConditionDetailModel>() {
                    @Override
                    public void serviceSuccess(PatientHealthConditionDetailModel detail) {
                        if (!isAdded()) return;
                        PatientHealthConditionDetailModel.HealthCondition condition = detail.getHealthCondition();
                        String date = condition.getDiagnosedDate().isEmpty() ? getString(R.string.vp_default_empty_text_not_specified)
                                : AppUtils.reformatDate(condition.getDiagnosedDate(), "dd MMM yyyy", "dd/MM/yyyy");
                        new AlertDialog.Builder(getActivity()).setTitle(condition.getName())
                                .setMessage(getString(R.string.health_condition_detail, date, condition.getNotes()).trim())
                                .setPositiveButton(R.string.ok, null).show();
                    }

                    @Override
                    public void serviceFailed() {
                    }
                }, ServerUrls.patientHealthConditionUrl + patientQuery() + "&healthConditionId=" + healthConditionId);
    }

    /** Offers all health conditions in the pick list; the one picked is added to the patient's. */
    private void pickNewHealthCondition(final String title) {
        PatientHealthConditionService.getInstance().getAllHealthCondition(true, (BaseActivity) getActivity(),
                new PatientHealthConditionService.ServiceListener<GetAllHealthCondition>() {
                    @Override
                    public void serviceSuccess(GetAllHealthCondition all) {
                        if (!isAdded()) return;
                        ArrayList<DropDownModel> items = new ArrayList<>();
                        for (String name : all.getHealthConditions()) {
                            DropDownModel item = new DropDownModel();
                            item.setText(name);
                            item.setObject(name);
                            items.add(item);
                        }
                        BaseActivity.setFilter(new FilterCallback() {
                            @Override
                            public void onSelectedFilter(ArrayList<DropDownModel> selected) {
                            }

                            @Override
                            public void onFilter(DropDownModel picked, String tag) {
                                addHealthCondition(picked.getText());
                            }
                        });
                        Intent intent = new Intent(getActivity(), FilterListActivity.class);
                        intent.putExtra("list", items);
                        intent.putExtra("title", title);
                        intent.putExtra("isCheckBox", false);
                        startActivity(intent);
                    }

                    @Override
                    public void serviceFailed() {
                    }
                }, ServerUrls.allHealthConditionUrl + "token=" + SessionHelper.getToken(getActivity()));
    }

    private void addHealthCondition(String name) {
        final BaseActivity activity = (BaseActivity) getActivity();
        PatientHealthConditionService.getInstance().addPatientHealthCondition(activity,
                new String[]{"patientId", "patientUserId", "healthConditionId", "name", "token", "timezoneOffset", "tz"},
                new String[]{patientId, patientUserId, "", name, SessionHelper.getToken(activity), AppUtils.getUtcOffsetLabel(),
                        AppUtils.getTimezoneId()},
                new PatientHealthConditionService.ServiceListenerNew<PatientHealthConditionDetailModel>() {
                    @Override
                    public void serviceSuccess(PatientHealthConditionDetailModel added) {
                        if (isAdded()) loadProfile();
                    }

                    @Override
                    public void serviceFailed(String failure) {
                        // A refusal (as a condition the patient already has) shows its message
                        try {
                            JSONObject response = new JSONObject(failure);
                            if (AppUtils.showServerErrors(response, activity) == 0) {
                                AppUtils.showToast(activity, response.getJSONObject("msg").getJSONArray("errors")
                                        .getJSONObject(0).getString("message"), Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, ServerUrls.saveIllnessUrl);
    }

    private static String label(Serializable record) {
        if (record instanceof AllergyModel) return ((AllergyModel) record).getName();
        if (record instanceof Hospitalization) return ((Hospitalization) record).getReason();
        return String.valueOf(record);
    }

    private static String idOf(Serializable record) {
        if (record instanceof AllergyModel) return ((AllergyModel) record).getAllergyId();
        if (record instanceof Hospitalization) return ((Hospitalization) record).getHospitalizationId();
        return ((Procedure) record).getProcedureId();
    }
}
