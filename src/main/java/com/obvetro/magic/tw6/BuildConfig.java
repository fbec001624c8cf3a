package com.obvetro.magic.tw6;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
