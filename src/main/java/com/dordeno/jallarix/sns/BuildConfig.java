package com.dordeno.jallarix.sns;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
