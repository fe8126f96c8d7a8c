package com.alneria;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alneria";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "4.0.0 - app.example";
}
