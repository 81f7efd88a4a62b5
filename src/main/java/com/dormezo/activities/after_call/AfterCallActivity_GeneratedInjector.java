/*
 * The injection entry point Hilt_AfterCallActivity casts its component to.
 */
package com.dormezo.activities.after_call;

public interface AfterCallActivity_GeneratedInjector {
    void injectAfterCallActivity(AfterCallActivity afterCallActivity);
}
