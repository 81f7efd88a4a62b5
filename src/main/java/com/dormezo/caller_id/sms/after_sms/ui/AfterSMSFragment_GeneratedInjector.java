/*
 * Injection hook that the component is cast to, for filling AfterSMSFragment's fields.
 */
package com.dormezo.caller_id.sms.after_sms.ui;

public interface AfterSMSFragment_GeneratedInjector {
  void injectAfterSMSFragment(AfterSMSFragment afterSMSFragment);
}
