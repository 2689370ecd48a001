// Stand-in for the Facebook SDK's AccessToken (a plain stand-in): the signed-in account's token, kept for the process.
package com.facebook;

public final class AccessToken {
    /** Stand-in only: the one account here. The login stand-in signs it in; Graph's /me answers with it. */
    public static final AccessToken STAND_IN_ACCOUNT = new AccessToken("stand-in-token", "100000000000001", "Stand-in Account");

    private static AccessToken current;
    private final String token, userId;
    final String name;

    private AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
