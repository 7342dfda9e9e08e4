package com.solsato.wealthmanagement;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
