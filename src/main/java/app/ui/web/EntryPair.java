package app.ui.web;

import app.booster.core.feature.pay.ConsumeSetIntWrapper;

public final class EntryPair {

    public final ConsumeSetIntWrapper entry;
    public final String name;

    public EntryPair(ConsumeSetIntWrapper entry, String name) {
        this.entry = entry;
        this.name = name;
    }
}
