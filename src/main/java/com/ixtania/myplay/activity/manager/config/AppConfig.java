package com.ixtania.myplay.activity.manager.config;

/**
 * The app configuration the content server hands out (content/app_config). The full player only
 * holds a reference to it.
 */
public class AppConfig {
}
