/*
 * Creates SMVoipHandlerSettings through its no-argument constructor, and get() builds a separate
 * instance on every call.
 */
package com.dormezo.caller_id.notifications.settings;

import dagger.internal.Factory;

public final class SMVoipHandlerSettings_Factory implements Factory<SMVoipHandlerSettings> {
  @Override
  public SMVoipHandlerSettings get() {
    return newInstance();
  }

  public static SMVoipHandlerSettings_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SMVoipHandlerSettings newInstance() {
    return new SMVoipHandlerSettings();
  }

  /**
   * INSTANCE is created only when create() first reads it, and Java class initialization makes
   * that happen once.
   */
  public static final class InstanceHolder {
    static final SMVoipHandlerSettings_Factory INSTANCE = new SMVoipHandlerSettings_Factory();

    private InstanceHolder() {
    }
  }
}
