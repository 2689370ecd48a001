// Stand-in for the Facebook SDK's FacebookRequestError (a plain stand-in): why a Graph request got no answer.
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
