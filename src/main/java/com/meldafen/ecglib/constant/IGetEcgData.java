/*
 * A callback that hands ECG samples to a listener as a short array with an int type tag.
 */
package com.meldafen.ecglib.constant;

public interface IGetEcgData {

    void putEcgData(short[] shorts, int type);
}
