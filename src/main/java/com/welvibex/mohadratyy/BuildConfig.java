package com.welvibex.mohadratyy;

public final class BuildConfig {

	public static final boolean DEBUG = false;
}
