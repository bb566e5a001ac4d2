package feature;

import service.ServiceFeature;

/** The features that service calls require. */
public final class Features {
    public static final ServiceFeature SERVICE_FEATURE = new ServiceFeature();

    private Features() {
    }
}
