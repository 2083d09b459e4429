/*
 * Callback that ObbUncompressTask runs on the main thread after extraction succeeds.
 */
package com.valvirio.demonsgp;

public interface UncompressCallback {
    void onComplete();
}
