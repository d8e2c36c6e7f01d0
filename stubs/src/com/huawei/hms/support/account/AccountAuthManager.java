/*
 * Stand-in for Huawei ID sign-in (HMS account kit), which cannot be had: the device's Huawei ID
 * is a local test user, signed in on first use.
 */
package com.huawei.hms.support.account;

import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthManager {

    private static AuthAccount account;

    public static synchronized AuthAccount getAuthResult() {
        if (account == null) account = new AuthAccount("test_user");
        return account;
    }
}
