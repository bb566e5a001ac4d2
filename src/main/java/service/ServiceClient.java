package service;

import client.BaseClient;

/** A client connected to the service. */
public abstract class ServiceClient extends BaseClient {
}
