package vet.inpulse.coremonitor.client;

public final class BuildConfig {
    private BuildConfig() {
    }

    public static final String NAME = "client";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String VERSION = "unspecified";
}
