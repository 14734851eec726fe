/*
 * Checked exception that also holds one static integer code, shared by every instance and by all
 * callers of the static getter and setter.
 */
package com.intellij.cache;

import support.error.RethrownException;

public class CodeException extends Exception {

  private static int code = 0;

  static {
    // At class load the code is still 0, so checkCode returns 110 and the code is set to 51.
    if (checkCode() != 0) {
      setCode(51);
    }
  }

  public CodeException() {
    super();
  }

  public CodeException(Throwable cause) {
    super(cause);
  }

  public static void setCode(int code) {
    CodeException.code = code;
  }

  public static int getCode() {
    return code;
  }

  /**
   * Returns 110 while no code has been set, otherwise 0.
   */
  public static int checkCode() {
    final int code = getCode();
    try {
      if (code == 0) return 110;
      return 0;
    }
    catch (RethrownException e) {
      throw passThrough(e);
    }
  }

  private static RethrownException passThrough(RethrownException e) {
    return e;
  }
}
