package jp.landara.livewall.zeg102030_free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
