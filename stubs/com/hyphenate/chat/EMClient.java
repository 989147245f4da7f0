// Stand-in for the Hyphenate IM client: there is no IM server here, so the client is never connected.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }
}
