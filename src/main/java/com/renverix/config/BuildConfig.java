package com.renverix.config;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
