package com.lanrato.riversdk.login;

/**
 * A sign-in service's answer: the token it issued, and the back end's login path for that service.
 */
public class LoginResult {

    private final String url;
    private final String token;

    public LoginResult(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
