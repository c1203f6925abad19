package com.ralvario.finosdk.pbs;

/**
 * Transaction values the sequence digits 4 to 8 stand for in a request hash.
 */
public class SequenceParams {
    public final String value1, value2, value3, value4, value5, value6, value7, value8;

    /**
     * The values keep the order given here. null is stored as it is.
     */
    public SequenceParams(String value1, String value2, String value3, String value4, String value5, String value6,
                          String value7, String value8) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
    }
}
