/*
 * Screen with one switch for the organization's viewDailyLogFromPatient setting. The switch first
 * shows the value cached through OrganizationInfoController, then the value fetched from the
 * server. Each toggle posts the new value through AllSettingsService, and isAPICallInProgress
 * keeps updates from overlapping. On leaving, preFinish writes the switch state into the
 * organization JSON cached by SessionHelper and returns RESULT_OK.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetHealthJournalSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.config.ServerUrls;

import app.util.AppUtils;

import session.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthJournalSettingsActivity extends BaseActivity implements ThickSwitch.OnCheckListener {

    private final String TAG = getClass().getSimpleName();

    private ThickSwitch switchHealthJournal;
    private OrganizationInfoController organizationInfoController;

    /**
     * True from sending an update until its success or failure callback runs. Toggles made in that
     * window are reverted.
     */
    private boolean isAPICallInProgress;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_journal_settings;
    }

    @Override
    public String getActivityId() {
        return "HealthJournalSettingsActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.health_journal_settings_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onBackButtonCLick() {
        preFinish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        setAction();

        // Called after init so the switch exists. Until the reply arrives, the switch shows the
        // cached value that init set.
        getHealthJournalSettings();
        setProgressViewLayout(getApplicationActionBar().progressView);
    }

    private void getHealthJournalSettings() {
        // The parameters are appended with "&", which assumes healthJournalSettingsUrl already
        // carries the start of a query string.
        String url = ServerUrls.healthJournalSettingsUrl + "&organizationId=" + SessionHelper.getOrganizationId(this) +
                "&deviceType=1" +
                "&token=" + SessionHelper.getToken(this);

        AllSettingsService.getInstance().getHealthJournalSettings(false, this, new AllSettingsService.ServiceListener<GetHealthJournalSettingsResponseModel>() {
            @Override
            public void serviceSuccess(GetHealthJournalSettingsResponseModel responseModel) {
                // A null viewDailyLogFromPatient is treated as off. A reply with a false status
                // leaves the switch unchanged.
                if (responseModel.getStatus()) {
                    switchHealthJournal.setChecked(responseModel.getViewDailyLogFromPatient() == null ?
                            false : responseModel.getViewDailyLogFromPatient());
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, GetHealthJournalSettingsResponseModel.class, url);
    }

    private void init() {
        switchHealthJournal = (ThickSwitch) findViewById(R.id.switchHealthJournal);
        organizationInfoController = new OrganizationInfoController(this);

        // The initial state comes from local data only; no request is made here.
        switchHealthJournal.setChecked(isDailyLogFromPatientEnabledForDoc());
    }

    private void setAction() {
        switchHealthJournal.setOncheckListener(this);
    }

    private boolean isDailyLogFromPatientEnabledForDoc() {
        return organizationInfoController.isDailyLogFromPatientEnabledForDoc();
    }

    @Override
    public void onCheck(final ThickSwitch ts, final boolean check) {
        // The id check makes sure only this screen's switch starts an update.
        if (ts.getId() == R.id.switchHealthJournal) {
            onSwitchingHealthJournal(check);
        }
    }

    private void onSwitchingHealthJournal(final boolean check) {
        if (!isAPICallInProgress) {
            isAPICallInProgress = true;
            int i = 0;
            // keys and values are parallel arrays, so keys[k] pairs with values[k].
            String[] keys = new String[5];
            keys[i++] = "viewDailyLogFromPatient";
            keys[i++] = "token";
            keys[i++] = "organizationId";
            keys[i++] = "timezoneOffset";
            keys[i++] = "tz";

            int j = 0;
            String[] values = new String[5];
            // The boolean is sent as the text "true" or "false".
            values[j++] = "" + check;
            values[j++] = SessionHelper.getToken(this);
            values[j++] = SessionHelper.getOrganizationId(this);
            // The device's UTC offset label and timezone id are sent along with the setting.
            values[j++] = AppUtils.getUtcOffsetLabel();
            values[j++] = AppUtils.getTimezoneId();

            AllSettingsService.getInstance().updateHealthJournalSettings(this, keys, values, ResponseModel.class, new AllSettingsService.ServiceListener<ResponseModel>() {
                @Override
                public void serviceSuccess(ResponseModel responseModel) {
                    isAPICallInProgress = false;
                    // The switch keeps the sent value only if the server accepted it; otherwise it is reverted.
                    switchHealthJournal.setChecked(responseModel.getStatus() ? check : !check);
                }

                @Override
                public void serviceFailed() {
                    isAPICallInProgress = false;
                    // A failed call reverts the switch to the state it had before the toggle.
                    switchHealthJournal.setChecked(!check);
                }
            });
        } else {
            // A request is already running: revert the toggle shortly after
            switchHealthJournal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 250 ms delay lets the switch finish handling the current toggle before
                    // it is set back.
                    switchHealthJournal.setChecked(!check);
                }
            }, 250);
            AppUtils.showToast(this, getString(R.string.health_journal_settings_info_updating), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Loads the cached organization JSON and sets configuration.viewDailyLogFromPatient to the
     * switch's current state, then saves the JSON back. If there is no configuration object, the
     * JSON is saved unchanged. A JSONException skips the save entirely.
     */
    private void updateOrganizationInfo() {
        try {
            JSONObject jsonObject = new JSONObject(SessionHelper.getOrganizationJson(this));
            if (jsonObject.optJSONObject("configuration") != null) {
                JSONObject configuration = jsonObject.optJSONObject("configuration");
                configuration.put("viewDailyLogFromPatient", switchHealthJournal.checked);
            }

            SessionHelper.saveOrganizationJson(jsonObject.toString(), this);
        } catch (JSONException e) {

        }
    }

    /**
     * The cache is written before the screen reports RESULT_OK and closes, on both the toolbar
     * back and the system back path.
     */
    private void preFinish() {
        updateOrganizationInfo();
        setResult(RESULT_OK);
        finish();
    }
}
