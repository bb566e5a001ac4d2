/*
 * Shows the questions of one monitoring package in a list that can be filtered by status, by
 * doctor and by search text. init builds the status dropdown. For admins it then loads the
 * organization's doctors into a second dropdown; for other users it fixes the filter to the
 * signed-in employee. It also wires an adapter to the shared questionses list. Each filter change,
 * search, resume or next-page call resets or moves upperLimit and calls getQuestionList, which
 * builds a request from the STATUS, EMPLOYEEID and SEARCHKEY fields and replaces the list contents
 * on success.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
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
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class MonitoringQuestionListFragment extends Fragment {

    public RelativeLayout filterBaseDrListDrop;
    public DropDownView dateDrListDrp, dateStatusDropDown;

    private OrganizationInfoController organizationInfoController;
    /**
     * Backing list handed to the adapter in init; every successful fetch clears and refills this
     * same instance rather than assigning a new one, so the adapter keeps seeing the current data.
     */
    public List<Questions> questionses;

    /* Pagination */
    public int lowerLimit = 0, upperLimit = 24;
    /**
     * Page size: the first page covers indexes 0 to 24, and callNextIndex moves both limits by 25.
     * upperLimit is sent as the request's max together with offset 0, so every load asks for the
     * whole list up to the current page.
     */
    public int progression = 25;

    /**
     * Current filters sent with each request. STATUS starts as the value of the first status
     * option, EMPLOYEEID empty is sent as an empty employeeId, and SEARCHKEY is URL-encoded when
     * added.
     */
    public String STATUS = "", EMPLOYEEID = "", SEARCHKEY = "";
    /**
     * Gate for getQuestionList: a request goes out only while this is at least upperLimit. Resets
     * set it to upperLimit + 1 (25 on the first page) to force a load; a success stores the
     * server's question count and a failure stores the current list size.
     */
    public int questionCount = 0;
    public VerticalRecyclerView recyclerViewQuestion;
    private com.privonex.health.hp.modules.consultations.monitoring.model.Package aPackage;

    public MonitoringQuestionListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vp_monitoring_question_list_fragment, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getQuestionList reads this package's id, so the "package" argument must be present
        // before onResume triggers the first fetch; without it aPackage stays null and building
        // the URL throws.
        if (getArguments() != null) {
            aPackage = (com.privonex.health.hp.modules.consultations.monitoring.model.Package) getArguments()
                    .getSerializable("package");
        }
    }

    /*Set status dropdown values*/
    public void setStatusDropdown(DropDownView dropdownStatus) {
        ArrayList<DropDownModel> categotyModels = new ArrayList<>();

        // Each entry has the form "label,value": the label is displayed and the value becomes
        // STATUS. An entry without a comma would throw on index 1.
        String[] statusArray = getResources().getStringArray(R.array.question_filter_status_options);
        // The first entry is the default, so STATUS holds a value before any request is built.
        STATUS = statusArray[0].split(",")[1];
        dropdownStatus.setText(statusArray[0].split(",")[0]);

        for (int i = 0; i < statusArray.length; i++) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText(statusArray[i].split(",")[0]);
            dropDownModel.setObject(statusArray[i].split(",")[1]);
            categotyModels.add(dropDownModel);
        }

        // Picking a status sets STATUS and restarts at the first page: upperLimit goes back to 24
        // and questionCount to 25, so the gate in getQuestionList lets the request through.
        dropdownStatus.setItems((BaseActivity) getActivity(), categotyModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                STATUS = (String) model.getObject();
                dropdownStatus.setText(model.getText());
                upperLimit = 24;
                questionCount = upperLimit + 1;
                getQuestionList(true);
            }
        });
    }

    /**
     * Builds the doctor dropdown for admins. The list starts with an all-doctors entry whose
     * object is null, and the service callback appends one entry per doctor to that same list
     * instance, the one passed to setItems below.
     */
    private void getAllDoctorsOfOrganization(boolean isProgress, DropDownView dateDrListDrp) {
        final String url = ServerUrls.getAllDoctorsOfOrganizationUrl
                + "organizationId=" + SessionHelper.getOrganizationId(getActivity())
                + "&token=" + SessionHelper.getToken(getActivity());

        final ArrayList<DropDownModel> categotyModels = new ArrayList<>();
        DropDownModel model = new DropDownModel();
        model.setText(getActivity().getString(R.string.question_All_Doctors));
        dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
        model.setObject(null);
        categotyModels.add(model);

        QuestionService.getInstance().getAllDoctorsOfOrganization(isProgress, (BaseActivity) getActivity(), new QuestionService.ServiceListener<GetAllDoctorsOfOrganization>() {
            @Override
            public void serviceSuccess(GetAllDoctorsOfOrganization object) {
                for (DoctorsOfOrganization doctorModel : object.getDoctors()) {
                    DropDownModel dropDownModel = new DropDownModel();
                    dropDownModel.setObject(doctorModel);
                    dropDownModel.setText(doctorModel.getName());
                    categotyModels.add(dropDownModel);
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, url);

        // A null object marks the all-doctors entry and clears EMPLOYEEID; any other entry filters
        // by that doctor's id. Either way the page resets the same way the status dropdown does.
        dateDrListDrp.setItems(((BaseActivity) getActivity()), categotyModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                if (model.getObject() != null) {
                    DoctorsOfOrganization doctorModel = (DoctorsOfOrganization) model.getObject();
                    EMPLOYEEID = doctorModel.getId();
                    dateDrListDrp.setText(model.getText());
                } else {
                    EMPLOYEEID = "";
                    dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
                }
                upperLimit = 24;
                questionCount = upperLimit + 1;
                getQuestionList(true);
            }
        });
        // The doctor filter is shown only on this admin path; init hides it for everyone else.
        filterBaseDrListDrop.setVisibility(View.VISIBLE);
    }

    private void init(View rootView) {
        filterBaseDrListDrop = (RelativeLayout) rootView.findViewById(R.id.filterBaseDrListDrop);
        dateDrListDrp = (DropDownView) rootView.findViewById(R.id.dateDrListDrp);
        dateStatusDropDown = (DropDownView) rootView.findViewById(R.id.dateStatusDropDown);

        // Runs before any fetch so STATUS already holds its default.
        setStatusDropdown(dateStatusDropDown);

        organizationInfoController = new OrganizationInfoController(getActivity());
        // Admins choose a doctor. Other users are fixed to their own employee id, and the dropdown
        // is set INVISIBLE, which still keeps its space in the layout.
        if (organizationInfoController.isAdmin()) {
            getAllDoctorsOfOrganization(false, dateDrListDrp);
        } else {
            EMPLOYEEID = organizationInfoController.getEmployeeUserId();
            dateDrListDrp.setText(getActivity().getString(R.string.question_All_Doctors));
            filterBaseDrListDrop.setVisibility(View.INVISIBLE);
        }
        // 25 against upperLimit 24, so the first getQuestionList call from onResume passes the
        // gate.
        questionCount = upperLimit + 1;
        questionses = new ArrayList<>();
        recyclerViewQuestion = (VerticalRecyclerView) rootView.findViewById(R.id.recyclerViewQuestion);
        recyclerViewQuestion.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewQuestion.setEmptyCaseImage(R.drawable.vp_questions_empty_case_image);
        recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_2, R.string.all_Questions_Logs_list_main_buton_text);
        recyclerViewQuestion.getDoActionButtonVList().setVisibility(View.GONE);
        QuestionMainListRecyclerAdapter questionMainListRecyclerAdapter =
                new QuestionMainListRecyclerAdapter(this, questionses, organizationInfoController);
        recyclerViewQuestion.setAdapter(questionMainListRecyclerAdapter);
    }

    // method to increment limits and call service
    public void callNextIndex() {
        // Widens the window by one page, for example from max 24 to 49. Because the request sends
        // offset 0, the reply holds every question up to the new limit and replaces the list.
        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;
        getQuestionList(true);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, forcing the gate open with upperLimit + 1 while
        // keeping the current page size.
        questionCount = upperLimit + 1;
        getQuestionList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SEARCHKEY = "";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onSearchButtonClick(final String searchText) {
        SEARCHKEY = searchText;
        // A new search starts again from the first page and passes false for isProgress, unlike
        // the filter and resume paths.
        upperLimit = 24;
        questionCount = upperLimit + 1;
        getQuestionList(false);
    }

    public void getQuestionList(boolean isProgress) {
        // Picks the empty-list message. The third text replaces the second when any filter is
        // active: a search string, a status other than "-1", or a doctor id, which counts only
        // when isDoctorVP is true.
        if (SEARCHKEY.trim().length() == 0 && STATUS.equalsIgnoreCase("-1") && (EMPLOYEEID.trim().length() == 0 || !organizationInfoController.isDoctorVP())) {
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_2, R.string.all_Questions_Logs_list_main_buton_text);
        } else {
            recyclerViewQuestion.setInfoText(R.string.all_Questions_Logs_list_text_main_1, R.string.all_Questions_Logs_list__text_main_3, R.string.all_Questions_Logs_list_main_buton_text);
        }

        final String url = ServerUrls.filterQuestionUrl
                + "organizationId=" + SessionHelper.getOrganizationId(getActivity())
                + "&packageId=" + aPackage.getId()
                + "&searchString=" + Uri.encode(SEARCHKEY)
                + "&status=" + STATUS
                + "&employeeId=" + EMPLOYEEID
                + "&offset=0"
                + "&max=" + upperLimit
                + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel()
                + "&token=" + SessionHelper.getToken(getActivity());

        // The gate is checked after the URL is built: while questionCount is below upperLimit no
        // request is sent. Example: a failure on an empty list sets questionCount to 0, and 0 < 24
        // blocks further loads until a filter change, search or resume resets it.
        if (questionCount < upperLimit) {
            return;
        }
        QuestionService.getInstance().getQuestionList(isProgress, (BaseActivity) getActivity(), new QuestionService.ServiceListener<FilterQuestion>() {
            @Override
            public void serviceSuccess(FilterQuestion object) {
                // Replaces rather than appends, matching the offset-0 request that returns the
                // whole range.
                questionCount = object.getQuestionCount();
                questionses.clear();
                questionses.addAll(object.getQuestions());
                recyclerViewQuestion.refreshList();
            }

            @Override
            public void serviceFailed() {
                questionCount = questionses.size();
            }
        }, url);
    }

    public void goToDetailView(int position) {
        Intent intent = new Intent(getActivity(), AskQuestionDetailView.class);
        // position indexes questionses directly, so it has to match the adapter's row order over
        // that list.
        intent.putExtra("QUESTION_ID", questionses.get(position).getId());
        getActivity().startActivity(intent);
    }
}
