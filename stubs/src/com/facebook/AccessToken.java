/*
 * Stand-in for the Facebook login SDK's access token, which cannot be had: the local test user,
 * signed in on first use; its token names the service it was issued for.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken current;
    private final String userId;

    private AccessToken(String userId) {
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        if (current == null) current = new AccessToken("test_user");
        return current;
    }

    public String getToken() {
        return "facebook." + userId;
    }

    public String getUserId() {
        return userId;
    }
}
