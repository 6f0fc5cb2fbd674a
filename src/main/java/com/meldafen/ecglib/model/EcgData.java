/*
 * Holds a recording's samples as an intent extra. ResultActivity reads datas unless the device
 * type is EL_191.
 */
package com.meldafen.ecglib.model;

import java.io.Serializable;

/**
 * Samples of one recording: signData for a single lead, datas[lead][sample] for several.
 */
public class EcgData implements Serializable {
    private static final long serialVersionUID = 1L;

    private short[] signData;
    /**
     * Every lead is drawn with the first lead's length.
     */
    private short[][] datas;

    public short[] getSignData() {
        return signData;
    }

    public void setSignData(short[] signData) {
        this.signData = signData;
    }

    public short[][] getDatas() {
        return datas;
    }

    public void setDatas(short[][] datas) {
        this.datas = datas;
    }
}
