/*
 * Gives the OSS client a federation token built from the four strings passed to the constructor;
 * getFederationToken builds a new token from the same stored values on every call, so the
 * credentials never change during the provider's life.
 */
package com.jallarix.api.uploader;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

class FederationTokenProvider extends OSSFederationCredentialProvider {

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(accessId, accessSecret, securityToken, expiration);
    }

    private final String accessId;
    private final String accessSecret;
    private final String securityToken;
    private final String expiration;

    FederationTokenProvider(String accessId, String accessSecret, String securityToken, String expiration){
        this.accessId = accessId;
        this.accessSecret = accessSecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }
}
