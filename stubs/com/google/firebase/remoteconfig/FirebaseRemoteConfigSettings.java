/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any
 * registry): no Remote Config server is reached, a fetch activates nothing, and every key reads
 * as its static default ("" or false).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
