/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.app.Application;

import com.moengage.core.model.SdkConfig;

/**
 * The SDK's set-up, built by the app at launch.
 */
public class MoEngage {

    public final Application application;

    public final String appId;

    public final int smallIcon;

    public final int largeIcon;

    public final String notificationTagPrefix;

    public final int notificationType;

    public final boolean notificationStacking;

    private MoEngage(Builder builder) {
        application = builder.application;
        appId = builder.appId;
        smallIcon = builder.smallIcon;
        largeIcon = builder.largeIcon;
        notificationTagPrefix = builder.notificationTagPrefix;
        notificationType = builder.notificationType;
        notificationStacking = builder.notificationStacking;
    }

    /**
     * Makes the set-up the SDK's configuration.
     */
    public static void initialise(MoEngage moEngage) {
        // Only the app id reaches SdkConfig in this stub; the icons, tag prefix, notification type
        // and stacking set on the builder are dropped, whereas the SDK's initialise applies the
        // whole set-up.
        SdkConfig.getConfig().appId = moEngage.appId;
    }

    public static class Builder {

        private final Application application;

        private final String appId;

        private int smallIcon;

        private int largeIcon;

        private String notificationTagPrefix;

        private int notificationType;

        private boolean notificationStacking;

        public Builder(Application application, String appId) {
            this.application = application;
            this.appId = appId;
        }

        public Builder setNotificationSmallIcon(int icon) {
            smallIcon = icon;
            return this;
        }

        public Builder setNotificationLargeIcon(int icon) {
            largeIcon = icon;
            return this;
        }

        public Builder setNotificationTagPrefix(String prefix) {
            notificationTagPrefix = prefix;
            return this;
        }

        public Builder setNotificationType(int type) {
            notificationType = type;
            return this;
        }

        public Builder enableNotificationStacking() {
            notificationStacking = true;
            return this;
        }

        public MoEngage build() {
            return new MoEngage(this);
        }
    }
}
