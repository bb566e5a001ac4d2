package service;

import internal.BaseProxy;

/** The proxy of the connected service. */
public abstract class ServiceProxy extends BaseProxy {
}
