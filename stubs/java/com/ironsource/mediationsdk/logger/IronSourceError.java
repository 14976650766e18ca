package com.ironsource.mediationsdk.logger;

/** Stand-in for IronSource's error. */
public class IronSourceError {

    private final String errorMessage;

    /**
     * This error holds only a message; IronSource's error also carries a code.
     */
    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
