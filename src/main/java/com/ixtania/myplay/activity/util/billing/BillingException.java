/*
 * Checked exception for billing failures that carries only a message.
 */
package com.ixtania.myplay.activity.util.billing;

public class BillingException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public BillingException(String detailMessage) {
        super(detailMessage);
    }

}
