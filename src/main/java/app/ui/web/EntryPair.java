/*
 * Immutable pairing of a response code listener with a name string.
 */
package app.ui.web;

import app.booster.core.feature.pay.ResponseCodeListener;

public final class EntryPair {

    public final ResponseCodeListener entry;
    public final String name;

    public EntryPair(ResponseCodeListener entry, String name) {
        this.entry = entry;
        this.name = name;
    }
}
