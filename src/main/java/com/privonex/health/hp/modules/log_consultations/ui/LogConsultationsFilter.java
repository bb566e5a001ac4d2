package com.privonex.health.hp.modules.log_consultations.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

import java.util.Calendar;

import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The consultation log's filter: the dates (all, the last 7 or 30 days, or a range) and the
 * consultation type (R.array.vp_log_consultation_option). Apply keeps them where LogConsultations
 * reads them (SessionHelper's log filter) and marks the filter applied, which restarts its paging;
 * Clear goes back to all logs.
 */
public class LogConsultationsFilter extends BaseActivity {

    private static final String DATE_FORMAT = "dd-MM-yyyy";

    private RadioGroup rgDate, rgType;
    private FloatingEditTextExt txtFromDate, txtToDate;
    private String[] types;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_log_consultations_filter;
    }

    @Override
    public String getActivityId() {
        return "LogConsultationsFilter";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.log_consultation_filter_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rgDate = findViewById(R.id.rgDate);
        rgType = findViewById(R.id.rgType);
        txtFromDate = findViewById(R.id.txtFromDate);
        txtToDate = findViewById(R.id.txtToDate);

        // "label,key,text": one choice a type, its id the entry's index
        types = getResources().getStringArray(R.array.vp_log_consultation_option);
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(types[i].split(",")[2]);
            rgType.addView(button);
        }

        findViewById(R.id.ddvFromDate).setOnClickListener(v -> pickDate(txtFromDate));
        findViewById(R.id.ddvToDate).setOnClickListener(v -> pickDate(txtToDate));
        rgDate.setOnCheckedChangeListener((group, checkedId) ->
                findViewById(R.id.lytDateRange).setVisibility(checkedId == R.id.rbDateRange ? View.VISIBLE : View.GONE));
        findViewById(R.id.btnApply).setOnClickListener(v -> apply());
        findViewById(R.id.btnClear).setOnClickListener(v -> {
            save("-1", "", "");
            finish();
        });
        setValues();
    }

    /** The filter kept now. */
    private void setValues() {
        String dateType = SessionHelper.getDateFilterType(this);
        rgDate.check("7".equals(dateType) ? R.id.rbDate7 : "30".equals(dateType) ? R.id.rbDate30
                : "0".equals(dateType) ? R.id.rbDateRange : R.id.rbDateAll);
        String[] range = SessionHelper.getDateRange(this).split(",");
        if (range.length == 2) {
            txtFromDate.setText(range[0]);
            txtToDate.setText(range[1]);
        }
        String type = SessionHelper.getConsultationTypeFilter(this).trim();
        for (int i = 0; i < types.length; i++) {
            String key = types[i].split(",")[1];
            if (key.equals(type) || (type.isEmpty() && key.equals("-1"))) rgType.check(i + 1);
        }
    }

    private void pickDate(final FloatingEditTextExt field) {
        Calendar calendar = Calendar.getInstance();
        if (!field.getText().trim().isEmpty()) {
            calendar.setTimeInMillis(AppUtils.parseMillisDefault(field.getText(), DATE_FORMAT));
        }
        showDateDialog("ALL", calendar, (view, year, monthOfYear, dayOfMonth) -> {
            field.setText(AppUtils.reformatDate(dayOfMonth + "/" + monthOfYear + "/" + year, DATE_FORMAT, "d/M/yyyy"));
            field.setError(null);
        });
    }

    /** A range needs both dates, the first not after the second. */
    private void apply() {
        int checked = rgDate.getCheckedRadioButtonId();
        String dateType = checked == R.id.rbDate7 ? "7" : checked == R.id.rbDate30 ? "30" : checked == R.id.rbDateRange ? "0" : "-1";
        String range = "";
        if ("0".equals(dateType)) {
            String from = txtFromDate.getText().trim();
            String to = txtToDate.getText().trim();
            if (from.isEmpty() || to.isEmpty()) {
                (from.isEmpty() ? txtFromDate : txtToDate).setError(getString(R.string.error_mandatory_field_missing));
                return;
            }
            if (AppUtils.parseMillisDefault(from, DATE_FORMAT) > AppUtils.parseMillisDefault(to, DATE_FORMAT)) {
                txtToDate.setError(getString(R.string.log_consultation_filter_error_range));
                return;
            }
            range = from + "," + to;
        }
        int type = rgType.getCheckedRadioButtonId() - 1;
        String typeKey = type >= 0 && type < types.length ? types[type].split(",")[1] : "-1";
        save(dateType, range, "-1".equals(typeKey) ? "" : typeKey);
        finish();
    }

    private void save(String dateType, String range, String type) {
        SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", 0).edit();
        editor.putString("LOGCONSULTATIONFILTERDATETYPE", dateType);
        editor.putString("LOGCONSULTATIONFILTERDATERANGE", range);
        editor.putString("LOGCONSULTATIONFILTERCONSULTATIONTYPE", type);
        editor.commit();
        SessionHelper.saveLogConsultationFilterApplied(true, this);
    }
}
