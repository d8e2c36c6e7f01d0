/*
 * Stand-in for a signed-in Huawei ID (HMS account kit): the local test user's open id and the
 * id token it hands a game's back end, naming the service it was issued for.
 */
package com.huawei.hms.support.account.result;

public class AuthAccount {

    private final String openId;

    public AuthAccount(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getIdToken() {
        return "hw." + openId;
    }
}
