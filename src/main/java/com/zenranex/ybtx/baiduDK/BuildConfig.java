package com.zenranex.ybtx.baiduDK;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
