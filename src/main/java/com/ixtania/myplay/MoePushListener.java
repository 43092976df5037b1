package com.ixtania.myplay;

import com.moengage.push.PushMessageListener;

/**
 * The app's listener of MoEngage push messages; the SDK's own handling applies.
 */
public class MoePushListener extends PushMessageListener {
}
