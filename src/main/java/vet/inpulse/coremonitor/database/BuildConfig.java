package vet.inpulse.coremonitor.database;

public final class BuildConfig {
    public static final String NAME = "database";
    public static final String VERSION = "59.0.0";

    private BuildConfig() {
    }
}
