/*
 * Holds a package-private flag, set to false once when the class loads.
 */
package com.gallelor.fludy;

class FludyAssertions {
  static final boolean assertionsOff;
  static {
    assertionsOff = false;
  }
}
