/*
 * Fixed values for one expansion file. ObbUncompressTask reads version for the OBB file name and
 * totalSize for the progress maximum.
 */
package com.valvirio.demonsgp;

final class ExpansionInfo {
    public final boolean isMainFile = true;
    public final int version = 12;
    public final long mainChecksum = 917394655;
    public final long patchChecksum = 1265565545;
    public final long totalSize = 850;
}
