/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.executor;

public class TaskResult {

    public boolean success;

    public Object payload;
}
