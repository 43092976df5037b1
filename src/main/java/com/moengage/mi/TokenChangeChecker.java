/*
 * Decides whether a push token needs sending: when none is stored or it was never sent, otherwise
 * only when it changed.
 */
package com.moengage.mi;

class TokenChangeChecker {
    boolean shouldSendToken(String oldToken, String newToken, boolean isTokenSent) {
        //noinspection SimplifiableIfStatement
        if (oldToken == null || !isTokenSent)
            return true;
        return !oldToken.equals(newToken);
    }
}
