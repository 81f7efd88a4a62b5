/*
 * Injection hook that the component returned by generatedComponent is cast to, for filling
 * AfterSMSActivity.
 */
package com.dormezo.caller_id.sms.after_sms.ui;

public interface AfterSMSActivity_GeneratedInjector {
  void injectAfterSMSActivity(AfterSMSActivity afterSMSActivity);
}
