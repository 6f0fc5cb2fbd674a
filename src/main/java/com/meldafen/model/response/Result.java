/*
 * Base of the reply types, read-only through getters. It carries two success signals, the int
 * result and the String resultCode, and each caller checks the one its reply uses.
 */
package com.meldafen.model.response;

/**
 * Common reply fields. Callers test getResult() == 1 or "1".equals(getResultCode()); ID carries the
 * id of the new or logged-in record, msg the server's message.
 */
public class Result {
    private int result;
    private String resultCode;
    private String msg;
    private String ID;

    public int getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getID() {
        return ID;
    }

    @Override
    public String toString() {
        // Prints all four fields for logging; a null msg or ID shows as null.
        return "Result{" +
                "result=" + result +
                ", resultCode='" + resultCode + '\'' +
                ", msg='" + msg + '\'' +
                ", ID='" + ID + '\'' +
                '}';
    }
}
