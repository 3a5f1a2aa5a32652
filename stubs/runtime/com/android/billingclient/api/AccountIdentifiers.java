// Stand-in for Play billing's AccountIdentifiers (com.android.billingclient:billing): the served
// 4.0.0 has other internal members than the app calls. OooO00o is the app's name for the
// obfuscated account id.
package com.android.billingclient.api;

public final class AccountIdentifiers {

    /**
     * Obfuscated account id given when the purchase was launched.
     */
    public final String OooO00o;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.OooO00o = obfuscatedAccountId;
    }
}
