package app.settings;

public final class SettingsEntry {
    public String label;
    public boolean enabled;
}
