/*
 * Keeps one constant, assertionsOff, assigned false in the static initializer.
 */
package com.zalrinix.native_api_delegator;

class SystemManagerBridgeAssertions {
     static final boolean assertionsOff;
    
    static {
        assertionsOff = false;
    }
}
