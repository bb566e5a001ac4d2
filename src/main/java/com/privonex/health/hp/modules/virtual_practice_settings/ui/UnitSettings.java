package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import java.io.IOException;
import java.util.ArrayList;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The user's unit for each measure, in the drop-downs of the units the tracker screens offer
 * ("label=code"). A picked unit is saved at once with all the others, as the tracker screens save
 * theirs, and the saved units replace the session's, which the tracker screens read.
 */
public class UnitSettings extends BaseActivity {

    /** The keys of the save; the units come first, in the order of UNITS and of codes(). */
    private static final String[] KEYS = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol",
            "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"};
    /** Each unit's drop-down and its units; cholesterol has no list of units, so it is sent as it is. */
    private static final int[][] UNITS = {{R.id.ddvHeight, R.array.dropDownHeightUnit}, {R.id.ddvWeight, R.array.dropDownWeightUnit},
            {R.id.ddvWaist, R.array.dropDownWaistUnit}, {R.id.ddvTemperature, R.array.dropDownTemperatureUnit},
            {R.id.ddvBloodSugar, R.array.dropDownBloodSugarUnit}, {0, 0}, {R.id.ddvBloodKetone, R.array.dropDownKetoneUnit},
            {R.id.ddvUrineGlucose, R.array.dropDownUrineGlucoseUnit}};

    private UserUnitSettingsModel unitSettings;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_unit_settings;
    }

    @Override
    public String getActivityId() {
        return "UnitSettings";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_unit_measurements;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackerService.getInstance().getUnitSettingsUsingToken(this, new TrackerService.ServiceListener<UnitChange>() {
            @Override
            public void serviceSuccess(UnitChange unitChange) {
                if (unitChange.getStatus()) showUnits(unitChange);
            }

            @Override
            public void serviceFailed(String message) {
            }
        }, ServerUrls.unitSettingsTokenUrl + "token=" + SessionHelper.getToken(this));
    }

    private int[] codes() {
        return new int[]{unitSettings.getHeight(), unitSettings.getWeight(), unitSettings.getWaist(), unitSettings.getTemperature(),
                unitSettings.getBloodsugar(), unitSettings.getCholesterol(), unitSettings.getBloodKetone(), unitSettings.getUrineGlucose()};
    }

    /** Shows each unit's label and offers its units. */
    private void showUnits(UnitChange unitChange) {
        try {
            unitSettings = AppController.getInstance().fromJson(unitChange.getUserSettings().toString(), UserUnitSettingsModel.class);
        } catch (IOException e) {
            return;
        }
        int[] codes = codes();
        for (int i = 0; i < UNITS.length; i++) {
            if (UNITS[i][0] == 0) continue;
            final int slot = i;
            DropDownView dropDown = findViewById(UNITS[i][0]);
            ArrayList<DropDownModel> units = new ArrayList<>();
            for (String unit : getResources().getStringArray(UNITS[i][1])) {
                DropDownModel model = new DropDownModel();
                model.setObject(unit);
                model.setText(unit.split("=")[0]);
                units.add(model);
                if (unit.endsWith("=" + codes[i])) dropDown.setText(model.getText());
            }
            dropDown.setItems(this, units, item -> saveUnit(slot, ((String) item.getObject()).split("=")[1]));
        }
    }

    /** Sends every unit, the picked one in its slot; a refused save keeps the units shown. */
    private void saveUnit(int slot, String code) {
        String[] values = new String[KEYS.length];
        int[] codes = codes();
        for (int i = 0; i < codes.length; i++) values[i] = "" + codes[i];
        values[slot] = code;
        values[8] = AppUtils.getUtcOffsetLabel();
        values[9] = "1";
        values[10] = SessionHelper.getToken(this);
        TrackerService.getInstance().setUnitSettingsUsingToken(this, KEYS, values, new TrackerService.ServiceListener<UnitChange>() {
            @Override
            public void serviceSuccess(UnitChange unitChange) {
                if (unitChange.getStatus()) {
                    SessionHelper.saveUserSettings(unitChange.getUserSettings().toString(), UnitSettings.this);
                    showUnits(unitChange);
                    AppUtils.showToast(UnitSettings.this, getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void serviceFailed(String message) {
                AppUtils.showToast(UnitSettings.this, message, Toast.LENGTH_SHORT);
            }
        }, ServerUrls.setUnitSettingsUrl);
    }
}
