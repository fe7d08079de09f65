package com.pelvolio;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
