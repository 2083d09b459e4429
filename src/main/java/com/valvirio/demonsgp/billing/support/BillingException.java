/*
 * Checked exception for billing failures, with an optional detail message.
 */
package com.valvirio.demonsgp.billing.support;

public final class BillingException extends Exception {
  
  public BillingException(String detailMessage) {
    super(detailMessage);
  }
  
  public BillingException() {
    super();
  }
}
