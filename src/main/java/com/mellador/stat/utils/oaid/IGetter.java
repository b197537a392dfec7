package com.mellador.stat.utils.oaid;

/**
 * Receives the outcome of an OAID lookup. Success carries the id and failure carries the
 * exception.
 */
public interface IGetter {

    /**
     * Callback when OAID acquisition succeeds
     */
    void onOAIDGetComplete(String oaid);

    /**
     * OAID acquisition callback for exceptions
     */
    void onOAIDGetError(Exception error);
}
