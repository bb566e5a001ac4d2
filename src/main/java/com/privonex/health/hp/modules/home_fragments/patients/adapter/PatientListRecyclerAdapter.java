/*
 * Binds a list of patients to rows in a RecyclerView, in one of two modes that share the
 * inMultiSelection flag and the selectedPatient list. In normal mode a row shows gender and birth
 * date plus its action and status icons, and a tap opens the patient. In multi-selection mode a
 * row shows the patient's categories and a selection highlight. A long press on an approved
 * patient enters multi-selection; removing the last selected patient, or calling
 * cancelMultiSelection, leaves it. Unapproved patients are drawn grey and show a not-verified
 * dialog on tap. Binding the last row asks the hosting PatientsFragment for the next page.
 */
package com.privonex.health.hp.modules.home_fragments.patients.adapter;

import base.BaseActivity;

import base.WindowUtils;

import aa.ConfirmDialog;

import app.util.AppUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PatientListRecyclerAdapter extends RecyclerView.Adapter<PatientListRecyclerAdapter.CustomViewHolder> {


    private BaseActivity baseActivity;
    /**
     * True while rows act as checkboxes; onBindViewHolder reads it to pick the row layout, and the
     * click and long-click listeners and cancelMultiSelection change it.
     */
    private boolean inMultiSelection;
    /**
     * Patients chosen in multi-selection mode; membership is tested with contains, so it depends
     * on Patient equality.
     */
    private List<Patient> selectedPatient;
    private String NO_CATEGORY;
    /**
     * Greyscale filter built once in the constructor and applied to the avatars of unapproved
     * patients.
     */
    private ColorMatrixColorFilter filter;
    /**
     * The caller's list, kept by reference, so later changes to it show up after the next notify
     * call.
     */
    private List<Patient> patientList;
    private Fragment fragment;
    private OrganizationInfoController organizationInfoController;

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(ViewInflater.inflate(parent, R.layout.vp_adapter_patients_list_adapter_row, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder customViewHolder, int position) {
        final Patient patient = patientList.get(position);
        // The gender code is used as the placeholder colour when no avatar image is loaded.
        int gendercode = AppUtils.getGenderCode(customViewHolder.itemView.getContext(), patient.getGender());
        customViewHolder.imageView.placeholderColor = gendercode;
        customViewHolder.imageView.loadingResId = R.drawable.loading;
        // A remote avatar is loaded only for a non-blank profile icon URL; null or blank falls
        // back to the gender placeholder.
        if (patient.getUser()!=null && patient.getUser().getProfileIcon() != null && !patient.getUser().getProfileIcon().trim().isEmpty()){
            customViewHolder.imageView.loadImage(patient.getUser().getProfileIcon(), 2);
        }else{
            customViewHolder.imageView.showPlaceholder(gendercode);
        }
        if (patient.getFullName() != null && !patient.getFullName().trim().isEmpty()) {
            customViewHolder.textViewName.setText(patient.getFullName());
        } else {
            customViewHolder.textViewName.setText("");
        }
        // Builds the second text line: comma-joined category names in multi-selection mode, or
        // gender and birth date otherwise.
        StringBuilder stringBuilder = new StringBuilder();
        if (inMultiSelection) {
            Objects.toString(patient.getPatientCategories());
            if (patient.getPatientCategories() != null) {
                for (Category category : patient.getPatientCategories()) {
                    if (category.getName() != null && !category.getName().trim().isEmpty()) {
                        // A separator is added only once the builder has text, so blank names are
                        // skipped without stray commas; categories "Diabetes", " ", " Cardio "
                        // give "Diabetes, Cardio".
                        if (!stringBuilder.toString().trim().isEmpty()) {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(category.getName().trim());
                    }
                }
            }
            // With no usable category at all, the row shows the localized no-category label.
            if (stringBuilder.toString().trim().isEmpty()) {
                stringBuilder.append(NO_CATEGORY);
            }
            // The highlight comes from selectedPatient, not from earlier view state, so rebinding
            // after notifyDataSetChanged redraws the selection correctly.
            if (selectedPatient.contains(patient)) {
                customViewHolder.imgSelected.setVisibility(View.VISIBLE);
                customViewHolder.patientBase.setBackgroundColor(AppUtils.getColorFromRes(baseActivity, R.color.vp_selection_highlight));
            } else {
                customViewHolder.imgSelected.setVisibility(View.GONE);
                customViewHolder.patientBase.setBackgroundColor(AppUtils.getColorFromRes(baseActivity, R.color.app_bg));
                customViewHolder.disablePatient.setVisibility(View.GONE);
            }
            // While selecting, the consultation button and the monitored and new indicators are
            // hidden so that only the selection state shows.
            customViewHolder.btnAddLogConsultation.setVisibility(View.GONE);
            customViewHolder.btnMonitoredIndicator.setVisibility(View.GONE);
            customViewHolder.icnIsNew.setVisibility(View.GONE);
        } else {
            // The literal gender "Gender" counts as no value; gender "Male" with birth date
            // "1990-01-01" gives "Male, 1990-01-01", and "Gender" with that date gives just
            // "1990-01-01".
            stringBuilder.append(patient.getGender()!=null && !patient.getGender().equalsIgnoreCase("Gender") && !patient.getGender().trim().equalsIgnoreCase("") ? patient.getGender() : "");
            if (patient.getDateOfBirth() != null && !patient.getDateOfBirth().trim().isEmpty()) {
                if (!stringBuilder.toString().trim().isEmpty()) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(patient.getDateOfBirth().trim());
            }
            customViewHolder.imgSelected.setVisibility(View.GONE);
            customViewHolder.disablePatient.setVisibility(View.GONE);
            // Resets the background and selection views that a multi-selection bind may have
            // changed on this holder.
            customViewHolder.patientBase.setBackgroundColor(AppUtils.getColorFromRes(baseActivity, R.color.app_bg));
            // The same permission also decides, when each holder is created and bound, whether
            // the go-to-consultation icon shows.
            customViewHolder.btnAddLogConsultation.setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add")?View.VISIBLE:View.GONE);
            customViewHolder.btnMonitoredIndicator.setVisibility((patient.getIsMonitored()!=null && patient.getIsMonitored())?View.VISIBLE:View.GONE);
            customViewHolder.icnIsNew.setVisibility((patient.getIsNewPatient() != null && patient.getIsNewPatient()) ? View.VISIBLE : View.GONE);
        }
        customViewHolder.textViewAgeAndGender.setText(stringBuilder);

        // Listeners are set again on every bind, so they capture the patient and holder of the
        // current position.
        customViewHolder.btnAddLogConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (patient.getIsUserApproved()){
                    if (fragment instanceof PatientsFragment) {
                        PatientsFragment patientsFragment = (PatientsFragment) fragment;
                        patientsFragment.addLogConsultationForThePatient(patient);
                    }
                }else {
                    showPatientNotVerifiedDialog();
                }
            }

        });

        customViewHolder.patientBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (patient.getIsUserApproved()){
                    if (inMultiSelection) {
                        // The toggle reads the checkmark's visibility as the current state and
                        // keeps selectedPatient and the background in step with it; any other
                        // visibility value changes nothing.
                        switch (customViewHolder.imgSelected.getVisibility()) {
                            case View.VISIBLE:
                                customViewHolder.imgSelected.setVisibility(View.GONE);
                                selectedPatient.remove(patient);
                                customViewHolder.patientBase.setBackgroundColor(AppUtils.getColorFromRes(baseActivity, R.color.app_bg));
                                // Deselecting the last patient leaves multi-selection, puts the
                                // fragment and action bar back to normal, and rebinds every row in
                                // normal mode.
                                if (selectedPatient.isEmpty()) {
                                    inMultiSelection = false;
                                    if (fragment instanceof PatientsFragment) {
                                        PatientsFragment patientsFragment = (PatientsFragment) fragment;
                                        patientsFragment.restoreFragmentToNormalMode();
                                    }
                                    if (baseActivity instanceof VirtualPracticeDashboard) {
                                        ((VirtualPracticeDashboard) baseActivity).restoreActionBar();
                                    }
                                    notifyDataSetChanged();
                                }
                                break;
                            case View.GONE:
                                customViewHolder.imgSelected.setVisibility(View.VISIBLE);
                                selectedPatient.add(patient);
                                customViewHolder.patientBase.setBackgroundColor(AppUtils.getColorFromRes(baseActivity, R.color.vp_selection_highlight));
                                break;
                        }
                        // Tells the fragment the selection changed after each toggle; false means
                        // this is not an all-selected update.
                        PatientsFragment patientsFragment = (PatientsFragment) fragment;
                        patientsFragment.onListUpdate(false);
                    } else {
                        if (fragment instanceof PatientsFragment) {
                            PatientsFragment patientsFragment = (PatientsFragment) fragment;
                            patientsFragment.openPatientDetailActivity(patient);
                        }
                    }
                }else {
                    showPatientNotVerifiedDialog();
                }
            }
        });

        customViewHolder.patientBase.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only an approved patient can start multi-selection, and only when it is not
                // already on; returning true consumes the long press, so no tap follows it.
                if (patient.getIsUserApproved() && !inMultiSelection) {
                    inMultiSelection = true;
                    selectedPatient.add(patient);
                    // Rebinds all rows so each one switches to the category and selection layout.
                    notifyDataSetChanged();
                    if (fragment instanceof PatientsFragment) {
                        PatientsFragment patientsFragment = (PatientsFragment) fragment;
                        patientsFragment.onLongPressingPatient();
                        patientsFragment.onListUpdate(false);
                    }
                    if (baseActivity instanceof VirtualPracticeDashboard) {
                        VirtualPracticeDashboard dashboard = (VirtualPracticeDashboard) baseActivity;
                        // Switches the dashboard action bar to its multi-selection look: a back
                        // icon, two empty slots and the help icon, with the multi-selection title.
                        dashboard.setActionBarIcons(new Integer[]{R.drawable.logo_back, 0, 0, dashboard.HELP_ICON});
                        dashboard.setActionBarTitle(dashboard.getString(R.string.home_title_bar_text_all_patient_multi_selection));
                        dashboard.menuState = 1882;
                    }
                    return true;
                }
                return false;
            }

        });

        // The session value is compared as text; the exact string "false" hides the
        // consultation shortcut, as does lacking the consultation-note permission.
        if (SessionHelper.getSessionValue(baseActivity).equals("false")){
            customViewHolder.imageViewGoToConsultation.setVisibility(View.GONE);
        } else {
            customViewHolder.imageViewGoToConsultation.setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add")?View.VISIBLE:View.GONE);
        }

        // The feedback indicator is tinted grey again on every bind, whatever the patient's state.
        Drawable drawable = ContextCompat.getDrawable(baseActivity, R.drawable.sms_permissions_icon);
        DrawableCompat.setTint(drawable, Color.GRAY);
        customViewHolder.icnFeedbackIndicator.setBackground(drawable);

        // Approved patients get full colour and the monitored icon; unapproved ones get the
        // greyscale avatar, a grey consultation icon, faded text and no monitored icon.
        if (patient.getIsUserApproved()) {
            customViewHolder.imageView.getImageView().clearColorFilter();
            customViewHolder.imageViewGoToConsultation.setImageResource(R.drawable.vp_patient_list_consultation_icon);
            customViewHolder.icnMonitoredIndicator.clearColorFilter();
            customViewHolder.icnMonitoredIndicator.setVisibility(View.VISIBLE);
            customViewHolder.textViewName.setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.app_small_label_color));
            customViewHolder.textViewAgeAndGender.setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.app_small_label_color));
        } else {
            customViewHolder.imageView.getImageView().setColorFilter(filter);
            customViewHolder.imageViewGoToConsultation.setImageResource(R.drawable.vp_patient_list_consultation_icon_grey);
            customViewHolder.icnMonitoredIndicator.setVisibility(View.GONE);
            customViewHolder.textViewName.setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.app_faded_label_color));
            customViewHolder.textViewAgeAndGender.setTextColor(AppUtils.getColorFromRes(baseActivity, R.color.app_faded_label_color));
        }

        //Pagination, to load the data as user reaches end of the page.
        if (!patientList.isEmpty() && position == patientList.size()-1){
            if (this.fragment!=null && this.fragment instanceof PatientsFragment) {
                ((PatientsFragment) fragment).callPatientListNextIndex();
            }
        }
    }

    /**
     * The fragment must already be attached to an activity that is a BaseActivity, because the
     * activity is cast and used at once to read the no-category string.
     */
    public PatientListRecyclerAdapter(Fragment fragment, List<Patient> patientList, OrganizationInfoController organizationInfoController) {
        this.patientList = patientList;
        this.baseActivity = (BaseActivity) fragment.getActivity();
        this.fragment = fragment;
        this.inMultiSelection = false;
        this.selectedPatient = new ArrayList<Patient>();
        NO_CATEGORY = baseActivity.getResources().getString(R.string.patient_category_no_category);

        // Saturation 0 drops all colour, so the filter renders images in greyscale.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);

        this.organizationInfoController = organizationInfoController;
    }

    /**
     * Returns the live selection list, not a copy; changes made by the caller affect what rows
     * show after the next rebind.
     */
    public List<Patient> getSelectedPatients() {
        return selectedPatient;
    }

    public void selectAllPatients() {
        bulkSelection(true);
    }

    public void deSelectAllPatients() {
        bulkSelection(false);
    }

    /**
     * Replaces the selection with either every loaded patient, unapproved ones included, or
     * nothing. It does not change inMultiSelection. The flag is passed on to the fragment's
     * onListUpdate.
     */
    private void bulkSelection(boolean willSelectAll) {
        selectedPatient.clear();
        if (willSelectAll)
            selectedPatient.addAll(patientList);
        notifyDataSetChanged();
        PatientsFragment patientsFragment = (PatientsFragment) fragment;
        patientsFragment.onListUpdate(willSelectAll);
    }

    @Override
    public int getItemCount() {
        return (patientList != null) ? (patientList.size()) : 0;
    }

    /**
     * Item ids are just positions, so they are not tied to a particular patient.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position has its own view type, so RecyclerView only reuses a holder at the same
     * position; a mode change still rebinds each holder fully.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row views, each looked up once by id when the holder is created.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        /**
         * patientBase is the whole tappable row; disablePatient is only ever hidden by this
         * adapter.
         */
        public RelativeLayout patientBase, disablePatient;
        public CachedCircularImageView imageView;
        public ImageView imgSelected;
        public RelativeLayout btnAddLogConsultation;
        public RelativeLayout btnMonitoredIndicator;
        public MediumTextViewSecondary textViewName;
        public SmallTextView textViewAgeAndGender;
        public ImageView icnIsNew;

        public ImageView imageViewGoToConsultation,icnMonitoredIndicator, icnFeedbackIndicator;
        /**
         * Looked up here, but no bind step in this adapter reads or changes it.
         */
        public View lytAddLogConsultation;

        public CustomViewHolder(View view) {
            super(view);
            patientBase = (RelativeLayout) view.findViewById(R.id.patientBase);
            disablePatient = (RelativeLayout) view.findViewById(R.id.disablePatient);
            imageView = (CachedCircularImageView) view.findViewById(R.id.imageViewPatient);
            imgSelected = (ImageView) view.findViewById(R.id.imgSelected);
            btnAddLogConsultation = (RelativeLayout) view.findViewById(R.id.btnAddLogConsultation);
            btnMonitoredIndicator = view.findViewById(R.id.btnMonitoredIndicator);
            textViewName = (MediumTextViewSecondary) view.findViewById(R.id.textViewName);
            textViewAgeAndGender = (SmallTextView) view.findViewById(R.id.textViewAgeAndGender);
            icnIsNew = view.findViewById(R.id.icnIsNew);
            imageViewGoToConsultation = view.findViewById(R.id.imageViewGoToConsultation);
            icnMonitoredIndicator = view.findViewById(R.id.icnMonitoredIndicator);
            icnFeedbackIndicator = view.findViewById(R.id.icnFeedbackIndicator);
            lytAddLogConsultation = view.findViewById(R.id.lytAddLogConsultation);
            // The permission is checked when the holder is created and again on each bind.
            imageViewGoToConsultation.setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add")?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Clears the selection and rebinds rows in normal mode. It does not call back the fragment or
     * restore the action bar, so the caller handles that side.
     */
    public void cancelMultiSelection() {
        this.selectedPatient.clear();
        this.inMultiSelection = false;
        notifyDataSetChanged();
    }

    /**
     * Tells the user an unapproved patient cannot be opened or given a consultation note.
     */
    private void showPatientNotVerifiedDialog(){
        // Title, description, then the two button labels, in the order ConfirmDialog takes them.
        String[] messages = {
                baseActivity.getString(R.string.dialog_patient_list_account_not_verified_title),
                baseActivity.getString(R.string.dialog_patient_list_account_not_verified_desc),
                baseActivity.getString(R.string.dialog_patient_list_account_not_verified_button_1),
                baseActivity.getString(R.string.dialog_patient_list_account_not_verified_button_2)
        };
        // Colours match the message entries one to one; the third entry is 0 and passes no colour
        // resource for the first button.
        int[] colors = {
                AppUtils.getColorFromRes(baseActivity,R.color.app_label_color),
                AppUtils.getColorFromRes(baseActivity,R.color.app_label_color_secondary),
                0, AppUtils.getColorFromRes(baseActivity,R.color.app_dialog_label_color)
        };
        // Both button callbacks are empty, so neither button starts any action from this adapter.
        Dialog dialog = new ConfirmDialog(baseActivity, messages, colors, new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        if (dialog.getWindow() != null) {
            // When the dialog has a window, WindowUtils.setWindowFlags is called on it with 0.
            WindowUtils.setWindowFlags(0, dialog.getWindow());
        }
        if (!baseActivity.isDestroyed()){
            dialog.show();//use this only if activity is not destroyed
        }
    }
}
