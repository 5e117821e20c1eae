package com.fenreno.worship.quiz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
