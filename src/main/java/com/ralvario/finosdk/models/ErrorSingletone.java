package com.ralvario.finosdk.models;

/**
 * The last gateway error (message and details) and whether the last answer came encrypted.
 */
public class ErrorSingletone {
    /**
     * Created lazily without locking.
     */
    private static ErrorSingletone instance;
    /**
     * Both messages start empty rather than null. The setters store whatever they get, null
     * included.
     */
    private String errorMessage = "";
    private String errorDtlsMessage = "";
    private boolean encryptFlag;

    public static ErrorSingletone getInstance() {
        if (instance == null) {
            instance = new ErrorSingletone();
        }
        return instance;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorDtlsMessage() {
        return errorDtlsMessage;
    }

    public void setErrorDtlsMessage(String errorDtlsMessage) {
        this.errorDtlsMessage = errorDtlsMessage;
    }

    public void setEncryptFag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }
}
