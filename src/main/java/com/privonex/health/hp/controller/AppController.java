package com.privonex.health.hp.controller;

import android.app.Application;
import android.content.Context;

import com.asterdmhealthcare.dreconsult.R;

import java.io.IOException;

import app.config.ServerUrls;
import base.BaseActivity;
import json.JsonMapper;
import session.SessionHelper;

/**
 * The application: holds itself for the static callers, the JSON mapper and the activity in front.
 */
public class AppController extends Application {

    public static AppController instance;
    public static Context appContext;
    /** The session key under which the signed-in user's organization info is kept. */
    public static final String organizationInfoKey = SessionHelper.ORGANIZATION_INFO;
    private static final JsonMapper jsonMapper = new JsonMapper();
    private BaseActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        ServerUrls.setBaseUrls(getString(R.string.BASE_URL), getString(R.string.BASE_URL_CC_API),
                getString(R.string.BASE_OPERATIONS_URL), "1");
    }

    public static AppController getInstance() {
        return instance;
    }

    public static JsonMapper getJsonMapper() {
        return jsonMapper;
    }

    public static JsonMapper getObjectMapper() {
        return jsonMapper;
    }

    public static JsonMapper getGson() {
        return jsonMapper;
    }

    public <T> T fromJson(String json, Class<T> type) throws IOException {
        return jsonMapper.readValue(json, type);
    }

    public <T> T parseJson(String json, Class<T> type) throws IOException {
        return jsonMapper.readValue(json, type);
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    /** Forgets the activity of the last session; the login screen calls it before a new one. */
    public void resetSession() {
        currentActivity = null;
    }
}
