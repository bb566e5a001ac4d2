/*
 * Implements all three ApiRequest2 response callbacks as empty methods, so a request can be sent
 * whose live, cached or error reply needs no handling.
 */
package app.monitoring.notification;

import network.ApiRequest2;

public final class EmptyResponseCallback implements ApiRequest2.ApiResponseListener {
    @Override
    public final void responseFromLive(String result) {
    }

    @Override
    public final void responseFromCache(String result) {
    }

    @Override
    public final void responseFromLiveError(String error) {
    }
}
