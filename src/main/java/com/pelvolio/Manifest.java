package com.pelvolio;

public final class Manifest {
  public final static class permission {
    /**
     * Permission name string for JPush messages, under the cn.calsavia.easyfm package.
     */
    public static final String JPUSH_MESSAGE="cn.calsavia.easyfm.permission.JPUSH_MESSAGE";
  }
}
