package com.calteto.jaijinendra.interfaces;

/**
 * Single no-argument callback signalling that preparation has finished.
 */
public interface PreparedCallback {
    void prepared();
}
