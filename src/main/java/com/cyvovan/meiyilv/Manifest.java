/*
 * Holds the custom permission names declared for this package as string constants under the nested
 * permission class.
 */
package com.cyvovan.meiyilv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.cyvovan.meiyilv.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.cyvovan.meiyilv.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG="com.cyvovan.meiyilv.permission.RECEIVE_MSG";
  }
}
