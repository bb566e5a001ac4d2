package com.privonex.health.hp.modules.consultations.questions.dialog;

import base.BaseActivity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.questions.models.DoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.GetAllDoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import session.SessionHelper;

import java.util.ArrayList;

/**
 * Picks the doctor of the organization to assign a question to. Assign with no doctor chosen shows
 * an error and keeps the dialog open; otherwise the dialog closes and the listener gets the
 * doctor's name and employee id.
 */
public class AssignQuestionDialog extends Dialog {

    public interface OnBttonClickListener {
        void positiveClicked(String title, String id);

        void negativeClicked();
    }

    private DoctorsOfOrganization selectedDoctor;

    public AssignQuestionDialog(BaseActivity activity, final OnBttonClickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vp_dialog_assign_question);
        final DropDownView doctorDropDown = findViewById(R.id.assignQuestionDoctor);
        final TextView error = findViewById(R.id.assignQuestionError);
        doctorDropDown.setText(activity.getString(R.string.question_assign_choose_doctor));

        final ArrayList<DropDownModel> doctorModels = new ArrayList<>();
        String url = ServerUrls.getAllDoctorsOfOrganizationUrl
                + "organizationId=" + SessionHelper.getOrganizationId(activity)
                + "&token=" + SessionHelper.getToken(activity);
        QuestionService.getInstance().getAllDoctorsOfOrganization(true, activity, new QuestionService.ServiceListener<GetAllDoctorsOfOrganization>() {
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
                AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                AssignQuestionDialog.this.dismiss();
                listener.negativeClicked();
            }
        }, url);
        doctorDropDown.setItems(activity, doctorModels, model -> {
            selectedDoctor = (DoctorsOfOrganization) model.getObject();
            doctorDropDown.setText(model.getText());
            error.setVisibility(View.GONE);
        });

        findViewById(R.id.assignQuestionCancel).setOnClickListener(view -> {
            dismiss();
            listener.negativeClicked();
        });
        findViewById(R.id.assignQuestionAssign).setOnClickListener(view -> {
            if (selectedDoctor == null) {
                error.setVisibility(View.VISIBLE);
                return;
            }
            dismiss();
            listener.positiveClicked(selectedDoctor.getName(), selectedDoctor.getId());
        });
    }
}
