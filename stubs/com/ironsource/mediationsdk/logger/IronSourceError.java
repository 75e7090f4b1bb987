// Stand-in for IronSource's IronSourceError.
package com.ironsource.mediationsdk.logger;

/**
 * Holds only a message; IronSource's error also carries an error code.
 */
public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
