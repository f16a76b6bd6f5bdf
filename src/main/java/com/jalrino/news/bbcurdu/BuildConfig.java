package com.jalrino.news.bbcurdu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
