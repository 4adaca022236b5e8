package com.cloud.storage.client.sdk.auth;

/**
 * Supplies the access token sent with each range and with range_finished.
 */
public interface AccessTokenProvider {
    /**
     * The token goes into the access_token query of each range request.
     */
    String getAccessToken();
}
