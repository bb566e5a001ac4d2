package com.privonex.health.hp.modules.virtual_practice_settings.settings_service;

import base.BaseActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeEmailWithPasswordResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeOrganizationNameResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetHealthJournalSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationConfiguration;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationForUserResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetPaymentSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UpdatePasswordUsingTokenV3ResponseModel;

import java.util.Arrays;
import java.util.List;

import app.config.ServerUrls;
import network.ApiRequest;
import network.ResponseError;

/**
 * The settings screens' calls to the backend. A read takes the whole URL with its query; a save
 * posts the keys and values as a form. Every answer that reads as its model goes to
 * serviceSuccess, whatever its status (the screens check it); no answer or an unreadable one goes
 * to serviceFailed. Nothing is cached, so the first flag of the reads changes nothing here.
 */
public class AllSettingsService {

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }

    /** For saves that the backend may refuse field by field. */
    public interface ResponseListener<T> {
        void onSuccess(T object);

        void onError();

        void onFailure(ErrorResponseModel errorResponseModel);
    }

    private static AllSettingsService service;
    private final ObjectMapper objectMapper = AppController.getObjectMapper();

    private AllSettingsService() {
    }

    public static synchronized AllSettingsService getInstance() {
        if (service == null) {
            service = new AllSettingsService();
        }
        return service;
    }

    public void getContactForUser(boolean isForceRefreshRequired, BaseActivity activity,
                                  ServiceListener<GetContactForUserResponseModel> serviceListener, String url) {
        get(activity, url, GetContactForUserResponseModel.class, serviceListener);
    }

    public void getOrganizationForUser(boolean isForceRefreshRequired, BaseActivity activity,
                                       ServiceListener<GetOrganizationForUserResponse> serviceListener, String url) {
        get(activity, url, GetOrganizationForUserResponse.class, serviceListener);
    }

    public void getOrganizationConfiguration(boolean isForceRefreshRequired, BaseActivity activity,
                                             ServiceListener<GetOrganizationConfiguration> serviceListener, String url) {
        get(activity, url, GetOrganizationConfiguration.class, serviceListener);
    }

    public void getHealthJournalSettings(boolean isForceRefreshRequired, BaseActivity activity,
                                         ServiceListener<GetHealthJournalSettingsResponseModel> serviceListener,
                                         Class<GetHealthJournalSettingsResponseModel> type, String url) {
        get(activity, url, type, serviceListener);
    }

    /** The countries of the address form, from the "countries" list of the answer. */
    public void getCountries(boolean isForceRefreshRequired, BaseActivity activity,
                             final ServiceListener<List<NameModel>> serviceListener, String url) {
        names(activity, "countries", serviceListener, url);
    }

    /** The currencies a practice may bill in, from the "currencies" list of the answer: id the code, name the label. */
    public void getSupportedCurrencyList(BaseActivity activity, ServiceListener<List<NameModel>> serviceListener, String url) {
        names(activity, "currencies", serviceListener, url);
    }

    public void getPaymentSettings(BaseActivity activity, ServiceListener<GetPaymentSettingsResponseModel> serviceListener, String url) {
        get(activity, url, GetPaymentSettingsResponseModel.class, serviceListener);
    }

    public void savePaymentSettings(BaseActivity activity, String[] keys, String[] values,
                                    ServiceListener<ResponseModel> serviceListener) {
        post(activity, ServerUrls.savePaymentSettingsUrl, keys, values, ResponseModel.class, serviceListener);
    }

    private void names(BaseActivity activity, final String key, final ServiceListener<List<NameModel>> serviceListener, String url) {
        new ApiRequest(url, false, activity.getProgressViewLayout()).sendRequest(activity, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                List<NameModel> items;
                try {
                    JsonNode json = objectMapper.readTree(response);
                    items = Arrays.asList(objectMapper.treeToValue(json.path(key), NameModel[].class));
                } catch (Exception e) {
                    serviceListener.serviceFailed();
                    return;
                }
                serviceListener.serviceSuccess(items);
            }

            @Override
            public void responseFailure(ResponseError error) {
                serviceListener.serviceFailed();
            }
        });
    }

    public void updateHealthJournalSettings(BaseActivity activity, String[] keys, String[] values,
                                            Class<ResponseModel> type, ServiceListener<ResponseModel> serviceListener) {
        post(activity, ServerUrls.updateHealthJournalSettingsUrl, keys, values, type, serviceListener);
    }

    public void saveOrganizationConfiguration(BaseActivity activity, String[] keys, String[] values,
                                              ServiceListener<ResponseModel> serviceListener) {
        post(activity, ServerUrls.saveOrganizationConfigurationUrl, keys, values, ResponseModel.class, serviceListener);
    }

    public void saveContactInfoForUser(BaseActivity activity, String[] keys, String[] values,
                                       ServiceListener<ResponseModel> serviceListener) {
        post(activity, ServerUrls.saveContactInfoForUserUrl, keys, values, ResponseModel.class, serviceListener);
    }

    public void changeEmailWithPassword(BaseActivity activity, String[] keys, String[] values,
                                        ServiceListener<ChangeEmailWithPasswordResponse> serviceListener) {
        post(activity, ServerUrls.changeEmailWithPasswordUrl, keys, values, ChangeEmailWithPasswordResponse.class, serviceListener);
    }

    public void updatePasswordUsingTokenV3(BaseActivity activity, String[] keys, String[] values,
                                           ServiceListener<UpdatePasswordUsingTokenV3ResponseModel> serviceListener) {
        post(activity, ServerUrls.updatePasswordUsingTokenV3Url, keys, values, UpdatePasswordUsingTokenV3ResponseModel.class, serviceListener);
    }

    /**
     * A true status is a success; an answer with field errors (with any HTTP status) goes to
     * onFailure; anything else to onError.
     */
    public void changeVirtualPracticeName(BaseActivity activity, String[] keys, String[] values,
                                          final ResponseListener<ChangeOrganizationNameResponseModel> responseListener) {
        new ApiRequest(ServerUrls.changeOrganizationNameUrl, false, activity.getProgressViewLayout())
                .sendRequest(activity, keys, values, 1, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        answer(response);
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        answer(error.body);
                    }

                    private void answer(String body) {
                        ChangeOrganizationNameResponseModel result = read(body, ChangeOrganizationNameResponseModel.class);
                        if (result != null && result.getStatus()) {
                            responseListener.onSuccess(result);
                            return;
                        }
                        ErrorResponseModel errors = read(body, ErrorResponseModel.class);
                        if (errors != null && errors.getErrors() != null) {
                            responseListener.onFailure(errors);
                        } else {
                            responseListener.onError();
                        }
                    }
                });
    }

    private <T> void get(BaseActivity activity, String url, final Class<T> type, final ServiceListener<T> serviceListener) {
        new ApiRequest(url, false, activity.getProgressViewLayout()).sendRequest(activity, 0, listener(type, serviceListener));
    }

    private <T> void post(BaseActivity activity, String url, String[] keys, String[] values, final Class<T> type,
                          final ServiceListener<T> serviceListener) {
        new ApiRequest(url, false, activity.getProgressViewLayout()).sendRequest(activity, keys, values, 1, listener(type, serviceListener));
    }

    private <T> ApiRequest.FormResponseListener listener(final Class<T> type, final ServiceListener<T> serviceListener) {
        return new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                T result = read(response, type);
                if (result != null) {
                    serviceListener.serviceSuccess(result);
                } else {
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFailure(ResponseError error) {
                serviceListener.serviceFailed();
            }
        };
    }

    private <T> T read(String body, Class<T> type) {
        try {
            return body == null ? null : objectMapper.readValue(body, type);
        } catch (Exception e) {
            return null;
        }
    }
}
