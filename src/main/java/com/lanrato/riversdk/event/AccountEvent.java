package com.lanrato.riversdk.event;

/**
 * Posted on the EventBus when the account changes: "LOGOUT" or "SWITCH_ACCOUNT".
 */
public class AccountEvent {

    public static final String LOGOUT = "LOGOUT";
    public static final String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";

    private final String action;

    public AccountEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
