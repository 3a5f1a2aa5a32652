package app.ui.web;

public final class EntryPair {

    public final JsBridge.Entry entry;
    public final String name;

    public EntryPair(JsBridge.Entry entry, String name) {
        this.entry = entry;
        this.name = name;
    }
}
