/*
 * Lets the user pick patient-list filters (an approval state, an active or inactive status, a
 * month and year, and a set of categories) and returns them to the calling activity. onCreate
 * binds the views, fills them from stored values, attaches listeners and then loads categories
 * from the server. The radio listeners keep the approval and status choices in the isAdminApproved
 * and enabledStatusOnly strings, which Apply puts into the result Intent. Apply also passes every
 * choice to SessionHelper before finishing with RESULT_OK, and Clear resets the screen and passes
 * default values to the same calls.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.home_fragments.patients.adapter.PatientFilterAdapter;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.PatientCategoryList;
import com.privonex.health.hp.modules.home_fragments.patients.patient_service.PatientService;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Screen logic built on BaseActivity's hooks: the overrides supply the title, layout, toolbar
 * icons and back handling, and the search and menu hooks are left empty.
 */
public class PatientFilterActivity extends BaseActivity {

    public SmallTextView textViewEmptyText;
    /**
     * Height of one category row as a fraction of the screen height. setListHeight uses it, and
     * init passes it to the adapter.
     */
    public double SINGLE_CELL_HEIGHT = 0.07;
    /**
     * Category rows shown in the list, filled in place by setCategory after each successful fetch.
     * init hands this same reference to the adapter.
     */
    public ArrayList<Category> patientFilterModels;
    public RadioButtonCustom radioButtonAll;
    public RadioButtonCustom radioButtonApproved;
    public RadioButtonCustom radioButtonNotApproved;
    public RadioButtonCustom radioButtonActive;
    public RadioButtonCustom radioButtonInactive;
    public TextViewBase textViewClear;
    public TextViewTertiary textViewApplay;
    public ListView listViewCategories;
    public RelativeLayout timeTopLayoutYear, timeTopLayoutMonth;
    public FloatingEditTextExt editTextMonth;
    public FloatingEditTextExt editTextYear;
    /**
     * Approval filter code: "0" means all, "1" means not approved and "2" means approved, matching
     * the switch in setValue and the radio listeners.
     */
    public String isAdminApproved = "0";
    /**
     * Kept as the string "true" or "false" rather than a boolean, because it is stored and sent as
     * a string.
     */
    public String enabledStatusOnly = "true";
    public PatientFilterAdapter patientFilterAdapter;
    private String ERR_FUTURE_DATE;


    @Override
    public int setActionBarTitle() {
        return R.string.patiet_filter_title_bar_;
    }

    @Override
    public String getActivityId() {
        return "PatientFilterActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_patient_filter_activity;
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onSearchButtonClick(String textSearched) {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * Order matters: init must bind the views before setValue touches them, and setValue checks
     * radio buttons before setAction attaches listeners. That way the restored state does not pass
     * through the listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setValue();
        setAction();
        getPatientCategoryList();
    }

    private void setValue() {
        // A stored value of "-1" means no month was chosen and is shown as an empty field. The
        // same rule applies to the year below.
        editTextMonth.setText(SessionHelper.s(this).equalsIgnoreCase("-1") ? "" : SessionHelper.s(this));
        editTextYear.setText(SessionHelper.r(this).equalsIgnoreCase("-1") ? "" : SessionHelper.r(this));

        this.isAdminApproved = getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getString("IS_ADMIN_APPROVED", "0");
        this.enabledStatusOnly = getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getString("ENABLED_STATUS_ONLY", "true");
        // A stored value other than "0", "1" or "2" leaves all three approval buttons unchecked.
        switch (isAdminApproved) {
            case "0":
                radioButtonAll.setChecked(true);
                break;
            case "1":
                radioButtonNotApproved.setChecked(true);
                break;
            case "2":
                radioButtonApproved.setChecked(true);
                break;
        }
        // Boolean.parseBoolean treats anything but "true" (any case) as false, so an unexpected
        // stored value selects Inactive.
        if (Boolean.parseBoolean(enabledStatusOnly))
            radioButtonActive.setChecked(true);
        else
            radioButtonInactive.setChecked(true);
    }

    /**
     * Appends only categories whose status is "1", marking each one as selected when its id is
     * among the stored comma-separated ids. It appends without clearing, so the caller must clear
     * patientFilterModels first.
     */
    public void setCategory(List<Category> list) {
        // String.split drops trailing empty strings, so a stored "3,7," yields ["3","7"]. An empty
        // stored value yields [""], which marks no category with a non-empty id.
        List<String> selectedIds = Arrays.asList(getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getString("FILTER_CATEGORIES", "").split(","));
        for (int i = 0; i < list.size(); i++) {
            Category category = list.get(i);
            if (category.getStatus().equalsIgnoreCase("1")) {
                category.setIsSelected(selectedIds.contains(category.getCategoryId()));
                patientFilterModels.add(category);
            }
        }
    }

    /**
     * Sizes the list from the row count and the screen height, and shows the empty-state text when
     * there are no rows.
     */
    public void setListHeight(ArrayList<Category> list) {
        ViewGroup.LayoutParams params = listViewCategories.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: on a 1920 px tall screen with 5 categories, 0.07 * 1920 * 5 = 672 px, truncated
        // to an int.
        params.height = (int) (SINGLE_CELL_HEIGHT * metrics.heightPixels * list.size());
        if (list.size() == 0)
            textViewEmptyText.setVisibility(View.VISIBLE);
        else
            textViewEmptyText.setVisibility(View.GONE);
    }

    /**
     * Resets the fields and every category selection to their defaults and passes the default
     * values to the SessionHelper calls that Apply also uses. It does not finish the activity, so
     * the user still has to press Apply.
     */
    private void clearAll() {
        SessionHelper.p0("", this);
        SessionHelper.r0("-1", this);
        SessionHelper.q0("-1", this);
        SessionHelper.o0("true", this);
        SessionHelper.Z0("0", this);

        isAdminApproved = "0";
        enabledStatusOnly = "true";

        for (Category a : patientFilterModels
        ) {
            a.setIsSelected(false);
        }
        // Selections are changed on the model objects, so the adapter must be refreshed for the
        // checkboxes to redraw.
        patientFilterAdapter.refreshAdapter();
        editTextYear.setText("");
        editTextMonth.setText("");
        radioButtonAll.setChecked(true);
        radioButtonApproved.setChecked(false);
        radioButtonNotApproved.setChecked(false);
        radioButtonActive.setChecked(true);
        radioButtonInactive.setChecked(false);
    }

    private void init() {
        textViewEmptyText =  findViewById(R.id.textViewEmptyText);
        radioButtonAll = findViewById(R.id.radioButtonAll);
        radioButtonApproved = findViewById(R.id.radioButtonApproved);
        radioButtonNotApproved = findViewById(R.id.radioButtonNotApproved);
        radioButtonActive = findViewById(R.id.radioButtonActive);
        radioButtonInactive = findViewById(R.id.radioButtonInactive);
        textViewClear =  findViewById(R.id.textViewClear);
        textViewApplay =  findViewById(R.id.textViewApplay);
        // The month and year fields are bound to views whose ids are editTextFromDate and
        // editTextToDate.
        editTextMonth = findViewById(R.id.editTextFromDate);
        editTextYear = findViewById(R.id.editTextToDate);
        timeTopLayoutYear = findViewById(R.id.timeTopLayoutYear);
        timeTopLayoutMonth = findViewById(R.id.timeTopLayoutMonth);

        listViewCategories = findViewById(R.id.listViewCategories);
        patientFilterModels = new ArrayList<>();

        // The adapter gets the row list, the ListView and the row-height fraction, so it reads the
        // same list that setCategory fills later.
        patientFilterAdapter = new PatientFilterAdapter(this, patientFilterModels, listViewCategories, SINGLE_CELL_HEIGHT);
        listViewCategories.setAdapter(patientFilterAdapter);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
    }

    /**
     * Wires the month and year pickers, the Apply and Clear actions and the two radio groups. Each
     * picker checks that the chosen date is not in the future before writing it to its field.
     */
    private void setAction() {

        timeTopLayoutMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                // When ConsultationTextUtils.c returns false for the month field, the dialog opens
                // at the month already entered, parsed with the MMM pattern. Otherwise it opens at
                // the current time.
                if (!ConsultationTextUtils.c(editTextMonth)) {
                    c.setTimeInMillis(AppUtils.parseMillisDefault(editTextMonth.getText(), "MMM"));
                }
                showDateDialog("MONTH_ONLY", c, new DateSelectListener() {
                    @Override
                    public void onDateReceive(DatePicker datePicker, int i, int i1, int i2) {
                        String year = editTextYear.getText();
                        String fullDate;
                        // When a year is already entered, the picked values are joined in
                        // dd/MM/yyyy order with that year. Only the month name is written, and
                        // only if the date is not in the future.
                        if (!year.trim().isEmpty()) {
                            fullDate = i2 + "/" + i1 + "/" + year;
                            if (!AppUtils.isFutureDate(fullDate, "dd/MM/yyyy")) {
                                editTextMonth.setText(AppUtils.reformatDate(fullDate, "MMM", "dd/MM/yyyy"));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }
                        } else {

                            // No year chosen yet: default to the current year
                            Calendar c = Calendar.getInstance();
                            year = c.get(Calendar.YEAR) + "";
                            fullDate = i2 + "/" + i1 + "/" + year;
                            // The year field is filled before the future check, so it keeps the
                            // current year even when the month is rejected and the toast is shown.
                            editTextYear.setText(AppUtils.reformatDate(fullDate, "yyyy", "dd/MM/yyyy"));
                            if (!AppUtils.isFutureDate(fullDate, "dd/MM/yyyy")) {
                                editTextMonth.setText(AppUtils.reformatDate(fullDate, "MMM", "dd/MM/yyyy"));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }

                        }
                    }
                });
            }
        });
        timeTopLayoutYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();

                // Same seeding rule as the month picker, parsed with the yyyy pattern.
                if (!ConsultationTextUtils.c(editTextYear)) {
                    c.setTimeInMillis(AppUtils.parseMillisDefault(editTextYear.getText(), "yyyy"));
                }
                showDateDialog("YEAR_ONLY", c, new DateSelectListener() {
                    @Override
                    public void onDateReceive(DatePicker datePicker, int i, int i1, int i2) {
                        String month = editTextMonth.getText().trim();
                        String fullDate;

                        // Without a month, the date is built purely from the picker values. With a
                        // month, the entered month name (for example "Mar") is combined with the
                        // picked year and checked with the dd/MMM/yyyy pattern, so a future month
                        // in the chosen year is rejected.
                        if (month.isEmpty()) {
                            fullDate = i2 + "/" + i1 + "/" + i;
                            if (!AppUtils.isFutureDate(fullDate, "dd/MM/yyyy")) {
                                editTextYear.setText(AppUtils.reformatDate(fullDate, "yyyy", "dd/MM/yyyy"));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }
                        } else {
                            fullDate = i2 + "/" + month + "/" + i;
                            if (!AppUtils.isFutureDate(fullDate, "dd/MMM/yyyy")) {
                                editTextYear.setText(AppUtils.reformatDate(fullDate, "yyyy", "dd/MMM/yyyy"));
                            } else {
                                AppUtils.showToast(PatientFilterActivity.this, ERR_FUTURE_DATE, Toast.LENGTH_SHORT);
                            }
                        }

                    }
                });
            }
        });

        textViewApplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty month or year is sent as "-1", the same marker setValue turns back into
                // an empty field.
                intent.putExtra("DATE_YEAR", editTextYear.getText().trim().length() > 0 ? editTextYear.getText() : "-1");
                intent.putExtra("DATE_MONTH", editTextMonth.getText().trim().length() > 0 ? editTextMonth.getText() : "-1");
                String categoryIds = "";
                String categoryNames = "";
                // Ids keep a trailing comma, so selecting ids 3 and 7 gives "3,7,". The names loop
                // builds its string through ConsultationTextUtils.b, and the substring(1) that
                // follows removes its first character.
                for (Category ma : patientFilterAdapter.getPatientFilterModels()
                ) {
                    if (ma.isSelected()) {
                        categoryIds += ma.getCategoryId() + ",";
                    }
                }
                for (Category ma : patientFilterAdapter.getPatientFilterModels()
                ) {
                    if (ma.isSelected()) {
                        categoryNames = ConsultationTextUtils.b(categoryNames, ",").append(ma.getName()).toString();
                    }
                }
                categoryNames = categoryNames.length() > 0 ? categoryNames.substring(1) : "";
                categoryIds = categoryIds.length() > 0 ? categoryIds : "";
                intent.putExtra("CATEGORIES_NAME", categoryNames);
                intent.putExtra("CATEGORIES", categoryIds);
                intent.putExtra("IS_ADMIN_APPROVED", isAdminApproved);
                intent.putExtra("ENABLED_STATUS_ONLY", enabledStatusOnly);
                // The same values are passed to SessionHelper before finishing, so they are in
                // place when the result is delivered.
                SessionHelper.p0(categoryIds, PatientFilterActivity.this);
                SessionHelper.r0(editTextYear.getText().trim().length() > 0 ? editTextYear.getText() : "-1", PatientFilterActivity.this);
                SessionHelper.q0(editTextMonth.getText().trim().length() > 0 ? editTextMonth.getText() : "-1", PatientFilterActivity.this);
                SessionHelper.Z0(isAdminApproved, PatientFilterActivity.this);
                SessionHelper.o0(enabledStatusOnly, PatientFilterActivity.this);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        textViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAll();
            }
        });
        // Each approval listener ignores the checked argument. It unchecks the other two buttons,
        // sets the code, and posts a setChecked(true) on itself 100 ms later, so the tapped button
        // ends up checked after any toggling.
        radioButtonAll.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonAll.setChecked(true);
                    }
                }, 100);
                radioButtonApproved.setChecked(false);
                radioButtonNotApproved.setChecked(false);
                PatientFilterActivity.this.isAdminApproved = "0";
            }
        });
        radioButtonApproved.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonApproved.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonApproved.setChecked(true);
                    }
                }, 100);
                radioButtonAll.setChecked(false);
                radioButtonNotApproved.setChecked(false);
                PatientFilterActivity.this.isAdminApproved = "2";
            }
        });
        radioButtonNotApproved.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonNotApproved.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonNotApproved.setChecked(true);
                    }
                }, 100);
                radioButtonAll.setChecked(false);
                radioButtonApproved.setChecked(false);
                PatientFilterActivity.this.isAdminApproved = "1";
            }
        });

        // The status pair follows the same pattern as the approval group, with only two buttons:
        // Active stores "true" and Inactive stores "false".
        radioButtonActive.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonActive.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonActive.setChecked(true);
                    }
                }, 100);
                radioButtonInactive.setChecked(false);
                PatientFilterActivity.this.enabledStatusOnly = "true";
            }
        });

        radioButtonInactive.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonInactive.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonInactive.setChecked(true);
                    }
                }, 100);
                radioButtonActive.setChecked(false);
                PatientFilterActivity.this.enabledStatusOnly = "false";
            }
        });

    }

    /**
     * Fetches the organisation's categories from ServerUrls.patientCategoryListUrl with query
     * parameters taken from SessionHelper. On failure nothing changes, so the list keeps its
     * current rows and the empty text keeps its visibility.
     */
    public void getPatientCategoryList() {
        String urlApproved = ServerUrls.patientCategoryListUrl + "organizationId=" + SessionHelper.L(this) + "&token=" + SessionHelper.d(this);
        PatientService.getInstance().getPatientCategoryList(true, this, new PatientService.ServiceListener<PatientCategoryList>() {
            @Override
            public void serviceFailed() {
            }

            @Override
            public void serviceSuccess(PatientCategoryList object) {
                // Clearing first is required because setCategory appends. Without it, a second
                // load would duplicate every row.
                patientFilterModels.clear();
                setCategory(object.getCategory());
                setListHeight(patientFilterModels);
                patientFilterAdapter.refreshAdapter();
            }
        }, urlApproved);
    }
}
