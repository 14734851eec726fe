/*
 * Pins CodeException's static code: 51 after the class loads, checkCode gives 0 then, and it gives
 * 110 once the code is 0.
 */
package com.intellij.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CodeExceptionTest {

  @Test
  void classLoadSetsCodeAndCheckFollowsIt() {
    // Loading the class ran its static check, which found no code and set 51.
    assertEquals(51, CodeException.getCode());
    assertEquals(0, CodeException.checkCode());
    CodeException.setCode(0);
    try {
      assertEquals(110, CodeException.checkCode());
    } finally {
      // Restores 51 so that later tests see the loaded state.
      CodeException.setCode(51);
    }
  }
}
