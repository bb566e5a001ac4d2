package com.privonex.health.hp.models;

import a9.ModelBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** What a push notification links to in the app; PushNotificationModel carries it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkToContext extends ModelBase {
}
