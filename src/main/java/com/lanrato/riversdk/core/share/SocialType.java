package com.lanrato.riversdk.core.share;

/**
 * The social apps the SDK shares to, each with its Android package.
 */
public enum SocialType {
    MESSENGER_TYPE("com.facebook.orca"),
    LINE_TYPE("jp.naver.line.android"),
    FACEBOOK_TYPE("com.facebook.katana"),
    TWITTER_TYPE("com.twitter.android"),
    KAKAO_TYPE("com.kakao.talk");

    private final String packageName;

    SocialType(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
