/*
 * Screen for editing a patient's record: medical record number, patient categories shown as chips,
 * an active status switch and a client organization. onCreate reads the patient from the intent
 * and organization info from the session, then finds the views. setValue fills them and records
 * each initial value. The category list and client organization requests are then sent. Picks made
 * in FilterListActivity return through the FilterCallback methods, told apart by tag.
 * onBackPressed compares the current values with the recorded ones before allowing exit, and
 * saveData submits the form and finishes with result -1 on success.
 */
package com.privonex.health.hp.modules.profile.patient.activity.kt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import a9.ModelBase;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.PatientCategoryList;

import app.config.ServerUrls;

import app.dialog.AppAlertDialog;

import filters.FilterCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import network.ApiRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import session.SessionHelper;

import kotlin.Unit;

import app.util.AppUtils;

public final class EditPatientRecordActivity extends BaseActivity implements FilterCallback {
    @Nullable
    private ChipGroup chip_group_value;
    @Nullable
    private LineDropDown ddvPatientCategory;
    @Nullable
    private LineEditTextExt edtMRN;
    @Nullable
    private ThickSwitch patienrSwitchOnOff;
    @Nullable
    private PatientProfileInfo patient;
    @Nullable
    private ArrayList<DropDownModel> categories;
    @Nullable
    private ArrayList<DropDownModel> selectedCategories;
    /**
     * Kept index-aligned with selectedCategories; removeCategories removes the chip and the model
     * at the same index.
     */
    @Nullable
    private ArrayList<Chip> chipArrayList;
    @Nullable
    private DropDownModel dropCategories;
    @Nullable
    private json.JsonMapper objectMapper;
    /**
     * Package-private so the separate response listener class can show it and attach its click
     * listener.
     */
    @Nullable
    LineDropDown ddvClientOrg;
    @Nullable
    Activity activity;
    /**
     * Switch state recorded by setValue; stays false when the patient has no status. Compared in
     * onBackPressed.
     */
    private boolean patienrSwitchOnOffInitialValue;
    @Nullable
    private DropDownModel dropOrganizationModel;
    @Nullable
    ArrayList<DropDownModel> dropOrganizationArrayList;
    @Nullable
    private GetOrganizationInfo getOrganizationInfo;
    /**
     * Trimmed MRN recorded by setValue; stays "" when the patient has none or it is blank.
     */
    @NotNull
    private String mrnInitialValue = "";
    /**
     * Category ids as strings, recorded by setValue, for comparison in getChipCheck.
     */
    @NotNull
    private final ArrayList<String> selectedCategoriesInitialValue = new ArrayList<>();
    /**
     * Id of the patient's organization at load. saveData falls back to it when nothing was picked,
     * and onBackPressed compares against it.
     */
    @NotNull
    private String clientOrganizationInitialValue = "";
    /**
     * Organization id sent as clientOrganizationId by saveData, which recomputes it on every save.
     */
    @NotNull
    private String clientOrganizationId = "";

    @Override
    @NotNull
    public String getActivityId() {
        return "EditPatientRecordActivity";
    }

    @Override
    public void onSearchButtonClick(@NotNull String key) {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    /**
     * A category pick is appended without a duplicate check and gets its own chip. An organization
     * pick is only stored and displayed here; saveData turns it into the id that is sent.
     */
    @Override
    public void onFilter(@NotNull DropDownModel dropDownModel, @NotNull String tag) {
        if ("EDIT_PATIENT_CATEGORY".equals(tag)) {
            this.dropCategories = dropDownModel;
            ArrayList<DropDownModel> selected = this.selectedCategories;
            selected.add(this.dropCategories);
            String text = this.dropCategories.getText();
            this.addChipToGroup(text, this.dropCategories.getObject().toString());
        } else if ("EDIT_CLIENT_ORGANIZATION".equals(tag)) {
            this.dropOrganizationModel = dropDownModel;
            LineDropDown clientOrgDropDown = this.ddvClientOrg;
            clientOrgDropDown.setText(this.dropOrganizationModel.getText());
        }

    }

    /**
     * Replaces the whole category selection with the list returned by the filter screen. The chips
     * are rebuilt from scratch so that chipArrayList stays aligned with it. A null list leaves
     * selectedCategories null and no chips; getChipCheck then counts the selection as unchanged.
     */
    @Override
    public void onSelectedFilter(@Nullable ArrayList<DropDownModel> selected) {
        ArrayList<DropDownModel> previous = this.selectedCategories;
        previous.clear();
        this.selectedCategories = selected;
        ChipGroup chipGroupValue = this.chip_group_value;
        chipGroupValue.removeAllViews();
        this.chipArrayList.clear();
        Collection<DropDownModel> category = this.selectedCategories;
        if (category != null) {
            if (!category.isEmpty()) {
                for (DropDownModel category2 : this.selectedCategories) {
                    String text = category2.getText();
                    this.addChipToGroup(text, category2.getObject().toString());
                }
            }
        }

    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_profile_detail_patient_record;
    }

    @Override
    @NotNull
    public int[] setToolBarIcons() {
        int[] icons = new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
        return icons;
    }

    @Override
    public void onMenuMainButtonClick() {
        this.saveData();
    }

    @Override
    public void onBackButtonCLick() {
        this.onBackPressed();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_record_edit;
    }

    /**
     * getExtra and the organization info read run before super.onCreate. getExtra may call finish,
     * yet the rest of this method still runs. On IOException getOrganizationInfo stays null, which
     * keeps the client organization dropdown hidden. activity is set before init because init
     * skips setClose while it is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.getExtra();

        try {
            this.getOrganizationInfo = AppController.getObjectMapper()
                    .k(SessionHelper.getOrganizationInfoJson(this), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        this.activity = this;
        this.objectMapper = new json.JsonMapper();
        this.init();
        this.getPatientCategoryList();
    }

    /**
     * A missing extra fails the instanceof test just as a wrong type does. Either way the toast is
     * shown and finish is called, and patient stays null so setValue fills nothing.
     */
    private final Unit getExtra() {
        ModelBase extra = (ModelBase) getIntent().getSerializableExtra("patient");
        if (extra instanceof PatientProfileInfo) {
            this.patient = (PatientProfileInfo) extra;
        } else {
            AppUtils.showToast(this, "Please connect to Internet and try again", 0);
            this.finish();
        }

        return Unit.INSTANCE;
    }

    /**
     * Rebuilds categories and sends the category request. getClientOrganization is called as soon
     * as that request is sent, not from its reply, so both requests run at the same time. The URL
     * takes the form patientCategoryListUrl + "organizationId=<id>&token=<token>".
     */
    private final Unit getPatientCategoryList() {
        this.categories = new ArrayList<>();
        String url = ServerUrls.patientCategoryListUrl + "organizationId=" + SessionHelper.getOrganizationId(this) + '&' + "token=" + SessionHelper.getToken(this);
        (new ApiRequest(url, false, this.getProgressViewLayout())).sendRequest(this,
                1, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseFailure(@NotNull network.ResponseError failureResponse) {
                        AppUtils.getErrorMessageFromResponse(failureResponse, activity);
                    }

                    @Override
                    public void responseSuccess(@NotNull String successResponse) {
                        try {
                            json.JsonMapper mapper = EditPatientRecordActivity.this.getObjectMapper();
                            Object object = mapper.k(successResponse, PatientCategoryList.class);
                            PatientCategoryList categoryList = (PatientCategoryList) object;
                            // A null category list leaves the dropdown as it is. An empty list
                            // hides it (8 is View.GONE), and a non-empty list shows it (0 is
                            // View.VISIBLE) and fills categories.
                            if (categoryList.getCategory() != null) {
                                if (categoryList.getCategory().isEmpty()) {
                                    View categoryView = ddvPatientCategory;
                                    categoryView.setVisibility(8);
                                } else {
                                    View categoryView = ddvPatientCategory;
                                    categoryView.setVisibility(0);
                                    int index = 0;

                                    for (int size = categoryList.getCategory().size(); index < size; ++index) {
                                        com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category item = (com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category) categoryList.getCategory()
                                                .get(index);
                                        DropDownModel dropDownModel = new DropDownModel();
                                        dropDownModel.setObject(item.getCategoryId());
                                        dropDownModel.setText(item.getName());
                                        dropDownModel.setInfo("" + item.getStatus());
                                        ArrayList<DropDownModel> categoryModels = categories;
                                        categoryModels.add(dropDownModel);
                                    }

                                    LineDropDown categoryDropDown = ddvPatientCategory;
                                    View layClick = categoryDropDown.getLayClick();
                                    final EditPatientRecordActivity owner = EditPatientRecordActivity.this;
                                    layClick.setOnClickListener(view -> openPatientCategoryFilter(owner, view));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(activity, "Unable to load patient categories", 0);
                        }

                    }

                    // Sends the full list together with the current selection, and sets isCheckBox
                    // to true, unlike the organization picker. The screen's result returns through
                    // the FilterCallback registered by applyFilterCallback.
                    private void openPatientCategoryFilter(EditPatientRecordActivity owner, View view) {
                        Intent intent = new Intent(owner.activity, FilterListActivity.class);
                        intent.putExtra("list", owner.categories);
                        intent.putExtra("selectedArrays", owner.selectedCategories);
                        intent.putExtra("isCheckBox", true);
                        EditPatientRecordActivity.applyFilterCallback(owner);
                        intent.putExtra("tag", "EDIT_PATIENT_CATEGORY");
                        intent.putExtra("search_hint", owner.getResources().getString(R.string.search_patient_category));
                        intent.putExtra("title", owner.getResources().getString(R.string.patient_category));
                        owner.startActivity(intent);
                    }
                });
        this.getClientOrganization();
        return Unit.INSTANCE;
    }

    /**
     * selectedCategories and chipArrayList must exist before setValue, which appends to both.
     */
    private final void init() {
        this.selectedCategories = new ArrayList<>();
        this.chipArrayList = new ArrayList<>();
        this.edtMRN = (LineEditTextExt) this.findViewById(R.id.edtMRN);
        this.ddvPatientCategory = (LineDropDown) this.findViewById(R.id.ddvPatientCategory);
        this.ddvClientOrg = (LineDropDown) this.findViewById(R.id.ddvClientOrg);
        this.chip_group_value = (ChipGroup) this.findViewById(R.id.chip_group_value);
        this.patienrSwitchOnOff = (ThickSwitch) this.findViewById(R.id.patienrSwitchOnOff);
        this.setValue();
        Activity currentActivity = this.activity;
        if (currentActivity != null) {
            LineDropDown clientOrgDropDown = this.ddvClientOrg;
            clientOrgDropDown.setClose(currentActivity);
        }
    }

    /**
     * Each part is filled only when the patient has it. Where a part is missing, its initial value
     * keeps the field default, so onBackPressed compares against that default.
     */
    private final void setValue() {
        if (this.patient != null) {
            if (this.patient.getProfileInfo().getClientOrganization() != null) {
                LineDropDown clientOrgDropDown = this.ddvClientOrg;
                clientOrgDropDown.setText(this.patient.getProfileInfo().getClientOrganization().name);
                String id = this.patient.getProfileInfo().getClientOrganization().id;
                this.clientOrganizationId = id;
                id = this.patient.getProfileInfo().getClientOrganization().id;
                this.clientOrganizationInitialValue = id;
            }

            if (this.patient.getProfileInfo().getCategories() != null) {
                if (!this.patient.getProfileInfo().getCategories().isEmpty()) {
                    String str = "";

                    for (Object element : this.patient.getProfileInfo().getCategories()) {
                        Category category = (Category) element;
                        if (category.getName() != null) {
                            String name = category.getName();
                            // Categories with null or blank names are skipped entirely: no model,
                            // no chip and no initial id.
                            if (name.trim().length() != 0) {
                                str = str + (str.trim().length() == 0 ? "" : ", ") + category.getName().trim();
                                DropDownModel dropDownModel = new DropDownModel();
                                dropDownModel.setObject(category.getCategoryId());
                                dropDownModel.setText(category.getName());
                                dropDownModel.setInfo("" + category.getStatus().intValue());
                                ArrayList<DropDownModel> selected = this.selectedCategories;
                                selected.add(dropDownModel);
                                // Stored as getObject().toString() so that getChipCheck and
                                // removeCategories compare strings in the same form.
                                this.selectedCategoriesInitialValue.add(dropDownModel.getObject().toString());
                                String text = dropDownModel.getText();
                                this.addChipToGroup(text, dropDownModel.getObject().toString());
                            }
                        }
                    }
                }
            }

            if (this.patient.getProfileInfo().getMedicalRecordNumber() != null) {
                String medicalRecordNumber = this.patient.getProfileInfo().getMedicalRecordNumber();
                if (medicalRecordNumber.trim().length() != 0) {
                    LineEditTextExt mrnField = this.edtMRN;
                    mrnField.setText(this.patient.getProfileInfo().getMedicalRecordNumber().trim());
                    this.mrnInitialValue = this.patient.getProfileInfo().getMedicalRecordNumber().trim();
                }
            }

            if (this.patient.getProfileInfo().getStatus() != null) {
                Boolean status = this.patient.getProfileInfo().getStatus();
                if (status) {
                    ThickSwitch statusSwitch = this.patienrSwitchOnOff;
                    statusSwitch.setChecked(true);
                    this.patienrSwitchOnOffInitialValue = true;
                } else {
                    ThickSwitch statusSwitch = this.patienrSwitchOnOff;
                    statusSwitch.setChecked(false);
                    this.patienrSwitchOnOffInitialValue = false;
                }
            }
        }

    }

    /**
     * Starts a fresh organization list and requests only ACTIVE organizations, with the URL built
     * as clientOrganizationListUrl + organization path id + "/ACTIVE". The reply is handled by
     * EditPatientRecordActivity$clientOrganization$1.
     */
    @NotNull
    public final Unit getClientOrganization() {
        this.dropOrganizationArrayList = new ArrayList<>();
        String url = ServerUrls.clientOrganizationListUrl +
                SessionHelper.getOrganizationPathId(this) + '/' + "ACTIVE";
        (new ApiRequest(url, false, this.getProgressViewLayout()))
                .fetch(this, 1, new EditPatientRecordActivity$clientOrganization$1(this));
        return Unit.INSTANCE;
    }

    public final void saveData() {
        try {
            // The id sent is the dropdown pick's object only if a pick exists and the dropdown
            // text is non-empty; "" when the dropdown was cleared. Without a pick it stays the
            // organization that setValue loaded from the patient.
            if (this.dropOrganizationModel != null) {
                LineDropDown clientOrgDropDown = this.ddvClientOrg;
                if (!"".equals(clientOrgDropDown.getText())) {
                    try {
                        this.clientOrganizationId = this.dropOrganizationModel.getObject().toString();
                    } catch (Exception ignored) {
                    }
                } else {
                    this.clientOrganizationId = "";
                }
            } else {
                this.clientOrganizationId = "".equals(this.ddvClientOrg.getText()) ? "" : this.clientOrganizationInitialValue;
            }

            // Category names, not ids, are sent, trimmed and joined with ", ", and blank names are
            // skipped. For example, ["Diabetic", " VIP ", ""] becomes "Diabetic, VIP". A null or
            // empty selection sends "".
            String categoryNames = "";
            if (this.selectedCategories != null) {
                if (!this.selectedCategories.isEmpty()) {
                    Iterator<DropDownModel> iterator = this.selectedCategories.iterator();

                    while (iterator.hasNext()) {
                        DropDownModel category = iterator.next();
                        if (category.getText() != null) {
                            String text = category.getText();
                            if (text.trim().length() != 0) {
                                StringBuilder builder = (new StringBuilder()).append(categoryNames);
                                String separator;
                                if (categoryNames.trim().length() == 0) {
                                    separator = "";
                                } else {
                                    separator = ", ";
                                }

                                builder = builder.append(separator);
                                String name = category.getText().toString();
                                categoryNames = builder.append(name.trim()).toString();
                            }
                        }
                    }
                }
            }

            // keys and values are parallel arrays; each value must stay at the same index as its
            // key.
            String[] keys = new String[]{"medicalRecordNumber", "selectedCategory", "patientStatus", "clientOrganizationId"};
            Object[] values = new Object[4];
            LineEditTextExt mrnField = this.edtMRN;
            values[0] = mrnField.getText();
            values[1] = categoryNames;
            ThickSwitch statusSwitch = this.patienrSwitchOnOff;
            String status;
            if (statusSwitch.checked) {
                status = "ENABLED";
            } else {
                status = "DISABLED";
            }

            values[2] = status;
            values[3] = this.clientOrganizationId;
            // Needs a non-null patient; any exception before submitForm is swallowed by the outer
            // catch, so nothing is sent and no message is shown.
            String url = ServerUrls.patientRecordUrl + this.patient.getProfileInfo().getUuid();

            // Has no effect; the results are discarded.
            for (int i = 0; i < 4; ++i) {
                keys.toString();
                values.toString();
            }

            (new ApiRequest(url, false, this.getProgressViewLayout()))
                    .submitForm(this, keys, values, new ApiRequest.FormResponseListener() {
                        @Override
                        public void responseFailure(@NotNull network.ResponseError failureResponse) {
                            AppUtils.getErrorMessageFromResponse(failureResponse, activity);
                            failureResponse.toString();
                        }

                        @Override
                        public void responseSuccess(@NotNull String successResponse) {
                            Intent returnIntent = new Intent();
                            // -1 is Activity.RESULT_OK; a failure shows the error and keeps the
                            // screen open.
                            setResult(-1, returnIntent);
                            finish();
                        }
                    });
        } catch (Exception ignored) {
        }

    }

    /**
     * The category id becomes the chip's view id through Integer.valueOf, so a non-numeric id
     * throws NumberFormatException to the caller. Closing a chip removes its category by the same
     * id string.
     */
    private final void addChipToGroup(String name, String id) {
        Chip chip = new Chip(this.activity, null);
        chip.setText(name);
        Integer chipId = Integer.valueOf(id);
        chip.setId(chipId);
        chip.setCheckedIconVisible(true);
        chip.setCloseIconVisible(true);
        chip.setClickable(false);
        chip.setCheckable(false);
        ChipGroup chipGroup = this.chip_group_value;
        chipGroup.addView(chip);
        chipGroup = this.chip_group_value;
        chipGroup.setVisibility(View.VISIBLE);

        ArrayList<Chip> chips = this.chipArrayList;
        chips.add(chip);
        chip.setOnCloseIconClickListener(view -> onChipCloseClicked(this, id, view));
    }

    private static final void onChipCloseClicked(EditPatientRecordActivity owner, String id, View view) {
        owner.removeCategories(id);
    }

    // Gives code outside this class access to the base class's protected setFilter.
    public static final void applyFilterCallback(FilterCallback callback) {
        BaseActivity.setFilter(callback);
    }

    /**
     * Scans selectedCategories for models whose id string matches. Each match is removed, at the
     * same index, from the chip group, selectedCategories and chipArrayList. Any exception is
     * swallowed.
     */
    private final void removeCategories(String id) {
        try {
            int i = 0;
            ArrayList<DropDownModel> selected = this.selectedCategories;
            int size = selected.size();

            while (i < size) {
                selected = this.selectedCategories;
                String objectId = selected.get(i).getObject().toString();
                if (objectId.equals("" + id)) {
                    ArrayList<Chip> chips = this.chipArrayList;
                    Chip chip = chips.get(i);
                    ChipGroup chipGroup = this.chip_group_value;
                    chipGroup.removeView(chip);
                    selected = this.selectedCategories;
                    selected.remove(i);
                    chips = this.chipArrayList;
                    chips.remove(i);
                }

                ++i;
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * This returns true when the selection matches the initial ids. A null selection counts as
     * unchanged, and a different size counts as changed. Otherwise each selected id needs a stored
     * id accepted by Intrinsics.areEqual. Only containment is tested, so ["1","1"] against ["1","2"] counts as
     * unchanged.
     */
    private final boolean getChipCheck() {
        if (this.selectedCategories == null) {
            return true;
        } else {
            if (this.selectedCategories.size() == this.selectedCategoriesInitialValue.size()) {
                for (DropDownModel dropdownModel : this.selectedCategories) {
                    boolean found = false;

                    for (String object : this.selectedCategoriesInitialValue) {
                        if (Intrinsics.areEqual(dropdownModel.getObject().toString(), object)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Asks before leaving when any of these hold: the trimmed MRN differs from the initial one; an
     * organization was picked and its id differs from the initial id; getChipCheck reports a
     * change; or the switch is missing or has changed. With an initial MRN "A12", typing " A12 "
     * counts as unchanged. A missing MRN field gives null, which never equals the initial string
     * and so always prompts.
     */
    @Override
    public void onBackPressed() {
        String initialMrn = this.mrnInitialValue;
        LineEditTextExt mrnField = this.edtMRN;
        String currentMrn = null;
        if (mrnField != null) {
            String text = mrnField.getText();
            if (text != null) {
                currentMrn = StringsKt.trim(text).toString();
            }
        }

        if (!Intrinsics.areEqual(initialMrn, currentMrn) || !Intrinsics.areEqual(this.clientOrganizationInitialValue,
                String.valueOf(this.dropOrganizationModel != null ? this.dropOrganizationModel.getObject() : null))
                && this.dropOrganizationModel != null || !this.getChipCheck()
                || this.patienrSwitchOnOff == null || this.patienrSwitchOnOffInitialValue != this.patienrSwitchOnOff.checked) {
            this.showBackDialog();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The first entry of the yes/no array is the positive button, which calls finish without
     * saving; the second only dismisses the dialog and keeps the edits on screen.
     */
    public final void showBackDialog() {
        String[] yesNo = this.getResources().getStringArray(R.array.drop_down_yes_no);
        final AppAlertDialog appDialog = new AppAlertDialog(this);
        String header = this.getResources().getString(R.string.unsaved_patient_record_header);
        String msg = this.getResources().getString(R.string.unsaved_record_message);
        String yesText = yesNo[0];
        String noText = yesNo[1];
        appDialog.show(header, msg, "", yesText, noText, new AppAlertDialog.AlertClickListener() {
            @Override
            public void positiveButtonClickListener() {
                finish();
            }

            @Override
            public void negativeButtonClickListener() {
                appDialog.dismissDialog();
            }
        });
    }

    @NotNull
    public final String getMrnInitialValue() {
        return this.mrnInitialValue;
    }

    public final void setMrnInitialValue(@NotNull String mrnInitialValue) {
        this.mrnInitialValue = mrnInitialValue;
    }

    @Nullable
    public final GetOrganizationInfo getGetOrganizationInfo() {
        return this.getOrganizationInfo;
    }

    public final void setGetOrganizationInfo(@Nullable GetOrganizationInfo getOrganizationInfo) {
        this.getOrganizationInfo = getOrganizationInfo;
    }

    @Nullable
    public final DropDownModel getDropOrganizationModel() {
        return this.dropOrganizationModel;
    }

    public final void setDropOrganizationModel(@Nullable DropDownModel dropOrganizationModel) {
        this.dropOrganizationModel = dropOrganizationModel;
    }

    @NotNull
    public final String getClientOrganizationId() {
        return this.clientOrganizationId;
    }

    public final void setClientOrganizationId(@NotNull String clientOrganizationId) {
        this.clientOrganizationId = clientOrganizationId;
    }

    @Nullable
    public final DropDownModel getDropCategories() {
        return this.dropCategories;
    }

    public final void setDropCategories(@Nullable DropDownModel dropCategories) {
        this.dropCategories = dropCategories;
    }

    @Nullable
    public final json.JsonMapper getObjectMapper() {
        return this.objectMapper;
    }

    public final void setObjectMapper(@Nullable json.JsonMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @NotNull
    public final String getClientOrganizationInitialValue() {
        return this.clientOrganizationInitialValue;
    }

    public final void setClientOrganizationInitialValue(@NotNull String clientOrganizationInitialValue) {
        this.clientOrganizationInitialValue = clientOrganizationInitialValue;
    }
}
