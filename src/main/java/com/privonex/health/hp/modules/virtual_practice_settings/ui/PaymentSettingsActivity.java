package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.LineDropDownView;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetPaymentSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import filters.FilterCallback;
import session.SessionHelper;

/**
 * The practice's payment settings: the currency it bills in. A tap on the currency loads the
 * supported currencies and opens them in FilterListActivity, whose pick comes back through
 * onFilter; save sends the currency's code. No payment gateway is set up here.
 */
public class PaymentSettingsActivity extends BaseActivity implements FilterCallback {

    private LineDropDownView ddvCurrency;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_payment_settings;
    }

    @Override
    public String getActivityId() {
        return "PaymentSettingsActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_payment_settings;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        String[] keys = {"currencyCode", "organizationId", "token"};
        String[] values = {ddvCurrency.getText(), SessionHelper.getOrganizationId(this), SessionHelper.getToken(this)};
        AllSettingsService.getInstance().savePaymentSettings(this, keys, values, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel responseModel) {
                if (responseModel.getStatus()) {
                    AppUtils.showToast(PaymentSettingsActivity.this, getString(R.string.vp_payment_settings_saved), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void serviceFailed() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ddvCurrency = findViewById(R.id.ddvCurrency);
        ddvCurrency.clickView.setOnClickListener(view -> getSupportedCurrencyList());
        String url = ServerUrls.paymentSettingsUrl + "organizationId=" + SessionHelper.getOrganizationId(this)
                + "&token=" + SessionHelper.getToken(this);
        AllSettingsService.getInstance().getPaymentSettings(this, new AllSettingsService.ServiceListener<GetPaymentSettingsResponseModel>() {
            @Override
            public void serviceSuccess(GetPaymentSettingsResponseModel responseModel) {
                if (responseModel.getStatus()) ddvCurrency.setText(responseModel.getCurrencyCode());
            }

            @Override
            public void serviceFailed() {
            }
        }, url);
    }

    private void getSupportedCurrencyList() {
        AllSettingsService.getInstance().getSupportedCurrencyList(this, new AllSettingsService.ServiceListener<List<NameModel>>() {
            @Override
            public void serviceSuccess(List<NameModel> currencies) {
                ArrayList<DropDownModel> list = new ArrayList<>();
                for (NameModel currency : currencies) {
                    DropDownModel model = new DropDownModel();
                    model.setObject(currency.getId());
                    model.setText(currency.getName());
                    list.add(model);
                }
                Intent filterIntent = new Intent(PaymentSettingsActivity.this, FilterListActivity.class);
                filterIntent.putExtra("list", list);
                filterIntent.putExtra("title", getString(R.string.vp_hint_currency));
                filterIntent.putExtra("isCheckBox", false);
                filterIntent.putExtra("tag", "PAYMENT_CURRENCY");
                BaseActivity.setFilter(PaymentSettingsActivity.this);
                startActivity(filterIntent);
            }

            @Override
            public void serviceFailed() {
            }
        }, ServerUrls.supportedCurrencyListUrl + "token=" + SessionHelper.getToken(this));
    }

    @Override
    public void onFilter(DropDownModel dropDownModel, String tag) {
        ddvCurrency.setText(String.valueOf(dropDownModel.getObject()));
    }

    @Override
    public void onSelectedFilter(ArrayList<DropDownModel> selected) {
    }
}
