/*
 * Single-method callback; the caller passes a text description of what became invalid.
 */
package com.meldafen.common;

public interface OnInvalidateListener {
    void onInvalidate(String description);
}
