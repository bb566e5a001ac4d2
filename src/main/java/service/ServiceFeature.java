package service;

/** A feature a service offers. */
public final class ServiceFeature {
}
