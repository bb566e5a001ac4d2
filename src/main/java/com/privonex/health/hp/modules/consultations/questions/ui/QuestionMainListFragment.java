package com.privonex.health.hp.modules.consultations.questions.ui;

import base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.questions.adapter.QuestionMainListRecyclerAdapter;
import com.privonex.health.hp.modules.consultations.questions.models.DoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.FilterQuestion;
import com.privonex.health.hp.modules.consultations.questions.models.GetAllDoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's questions tab: the organization's questions, filtered by status, by doctor (for
 * admins; others see their own) and by the text of its search field. Like the plan's question list,
 * each request asks from offset 0 for a growing max, so the whole list is reloaded every time.
 */
public class QuestionMainListFragment extends Fragment {

    public DropDownView dateDrListDrp, dateStatusDropDown;
    public View filterBaseDrListDrop;
    public VerticalRecyclerView recyclerViewQuestion;
    public List<Questions> questionses = new ArrayList<>();
    private OrganizationInfoController organizationInfoController;

    /* Pagination: pages grow by 25 rows, max is sent as upperLimit */
    public int upperLimit = 24, progression = 25;
    /** The total the server reported; the next page is asked for only while it is above upperLimit. */
    public int questionCount = 0;
    public String STATUS = "", EMPLOYEEID = "", SEARCHKEY = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vp_fragment_question_main_list, container, false);
        filterBaseDrListDrop = rootView.findViewById(R.id.filterBaseDrListDrop);
        dateDrListDrp = rootView.findViewById(R.id.dateDrListDrp);
        dateStatusDropDown = rootView.findViewById(R.id.dateStatusDropDown);
        EditText search = rootView.findViewById(R.id.questionSearchText);
        search.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            onSearchButtonClick(search.getText().toString());
            return true;
        });
        setStatusDropdown();

        organizationInfoController = new OrganizationInfoController(getActivity());
        if (organizationInfoController.isAdmin()) {
            getAllDoctorsOfOrganization();
        } else {
            EMPLOYEEID = organizationInfoController.getEmployeeUserId();
            filterBaseDrListDrop.setVisibility(View.GONE);
        }
        recyclerViewQuestion = rootView.findViewById(R.id.recyclerViewQuestion);
        recyclerViewQuestion.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewQuestion.setEmptyCaseImage(R.drawable.vp_questions_empty_case_image);
        recyclerViewQuestion.getDoActionButtonVList().setVisibility(View.GONE);
        recyclerViewQuestion.setAdapter(new QuestionMainListRecyclerAdapter(this, questionses, organizationInfoController));
        return rootView;
    }

    /* The status filter from "label,value" entries; the first is the default */
    private void setStatusDropdown() {
        ArrayList<DropDownModel> statusModels = new ArrayList<>();
        String[] statusArray = getResources().getStringArray(R.array.question_filter_status_options);
        STATUS = statusArray[0].split(",")[1];
        dateStatusDropDown.setText(statusArray[0].split(",")[0]);
        for (String status : statusArray) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText(status.split(",")[0]);
            dropDownModel.setObject(status.split(",")[1]);
            statusModels.add(dropDownModel);
        }
        dateStatusDropDown.setItems((BaseActivity) getActivity(), statusModels, model -> {
            STATUS = (String) model.getObject();
            dateStatusDropDown.setText(model.getText());
            reload(true);
        });
    }

    /* "All Doctors" first, then the organization's doctors when they arrive */
    private void getAllDoctorsOfOrganization() {
        final String url = ServerUrls.getAllDoctorsOfOrganizationUrl
                + "organizationId=" + SessionHelper.getOrganizationId(getActivity())
                + "&token=" + SessionHelper.getToken(getActivity());
        final ArrayList<DropDownModel> doctorModels = new ArrayList<>();
        DropDownModel allDoctors = new DropDownModel();
        allDoctors.setText(getString(R.string.question_All_Doctors));
        doctorModels.add(allDoctors);
        dateDrListDrp.setText(getString(R.string.question_All_Doctors));

        QuestionService.getInstance().getAllDoctorsOfOrganization(false, (BaseActivity) getActivity(), new QuestionService.ServiceListener<GetAllDoctorsOfOrganization>() {
            @Override
            public void serviceSuccess(GetAllDoctorsOfOrganization object) {
                for (DoctorsOfOrganization doctor : object.getDoctors()) {
                    DropDownModel dropDownModel = new DropDownModel();
                    dropDownModel.setText(doctor.getName());
                    dropDownModel.setObject(doctor);
                    doctorModels.add(dropDownModel);
                }
            }

            @Override
            public void serviceFailed() {
            }
        }, url);

        dateDrListDrp.setItems((BaseActivity) getActivity(), doctorModels, model -> {
            EMPLOYEEID = model.getObject() == null ? "" : ((DoctorsOfOrganization) model.getObject()).getId();
            dateDrListDrp.setText(model.getText());
            reload(true);
        });
    }

    /* A new filter or search starts again from the first page */
    private void reload(boolean isProgress) {
        upperLimit = 24;
        questionses.clear();
        recyclerViewQuestion.refreshList();
        getQuestionList(isProgress);
    }

    /** The search field's text, on the keyboard's search key. */
    public void onSearchButtonClick(String searchText) {
        SEARCHKEY = searchText.trim();
        reload(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return from a question's detail
        getQuestionList(true);
    }

    // The adapter asks for the next page when it binds the last row; none is left once the
    // server's total fits in max
    public void callNextIndex() {
        if (questionCount <= upperLimit) return;
        upperLimit = upperLimit + progression;
        getQuestionList(true);
    }

    public void getQuestionList(boolean isProgress) {
        // No filter: no search, every status, and every doctor or a user who is not a doctor
        if (SEARCHKEY.length() == 0 && STATUS.equals("-1") && (EMPLOYEEID.length() == 0 || !organizationInfoController.isDoctorVP())) {
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_2, R.string.all_Questions_Logs_list_main_buton_text);
        } else {
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_3, R.string.all_Questions_Logs_list_main_buton_text);
        }
        final String url = ServerUrls.filterQuestionUrl
                + "organizationId=" + SessionHelper.getOrganizationId(getActivity())
                + "&employeeId=" + EMPLOYEEID
                + "&searchString=" + Uri.encode(SEARCHKEY)
                + "&status=" + STATUS
                + "&offset=0"
                + "&max=" + upperLimit
                + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel()
                + "&token=" + SessionHelper.getToken(getActivity());
        QuestionService.getInstance().getQuestionList(isProgress, (BaseActivity) getActivity(), new QuestionService.ServiceListener<FilterQuestion>() {
            @Override
            public void serviceSuccess(FilterQuestion object) {
                questionCount = object.getQuestionCount();
                questionses.clear();
                questionses.addAll(object.getQuestions());
                recyclerViewQuestion.refreshList();
            }

            @Override
            public void serviceFailed() {
                questionCount = questionses.size();
                if (!isAdded()) return;
                AppUtils.showToast(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
            }
        }, url);
    }

    public void goToDetailView(int position) {
        Intent intent = new Intent(getActivity(), AskQuestionDetailView.class);
        intent.putExtra("QUESTION_ID", questionses.get(position).getId());
        startActivity(intent);
    }
}
