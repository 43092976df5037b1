/*
 * Writes a received push payload into the inbox as a background SDK task, tagged
 * WRITE_TO_INBOX_TASK.
 */
package com.moengage.mi;

import android.content.Context;
import android.os.Bundle;

import com.moengage.core.Logger;
import com.moengage.core.executor.SdkTask;
import com.moengage.core.executor.TaskResult;
import com.moengage.pushbase.push.PushInboxHelper;

public class WriteInboxMessageTask extends SdkTask {
    private Bundle payload;

    WriteInboxMessageTask(Context context, Bundle payload) {
        super(context);
        this.payload = payload;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.verbose("PAP_1000_WriteMessageToInbox execute() : Will try to write the message to inbox");
            // The message is added to the inbox first, then the same payload is handed on for
            // inbox processing.
            PushInboxHelper.addMessageToInbox(context, payload);
            PushInboxHelper.processInboxPayload(context, payload);

        } catch (Exception e) {
            Logger.error("PAP_1000_WriteMessageToInbox execute() : Exception: ", e);
        }
        return null;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public String getTaskTag() {
        return "WRITE_TO_INBOX_TASK";
    }
}
