/*
 * Adapts a PhoneAccountSubcomponent to SimChooserViewModel.Factory by passing each phone account
 * handle id straight to the subcomponent's createViewModel.
 */
package com.bralero.call.master.dial.contacts.presentation.phone_account;

import javax.inject.Provider;

import unnamed.InstanceProvider;
import unnamed.PhoneAccountSubcomponent;

/** A creator for {@link SimChooserViewModel.Factory}. */
public final class PhoneAccountComponentFactory implements SimChooserViewModel.Factory  {

  public final PhoneAccountSubcomponent delegate;

  public PhoneAccountComponentFactory(PhoneAccountSubcomponent delegate) {
    this.delegate = delegate;
  }

  @Override
  public SimChooserViewModel create(  String phoneAccountHandleId ){
    // Adds no logic of its own: the id goes through unchanged, and the result is whatever the
    // subcomponent returns.
    return delegate.createViewModel( phoneAccountHandleId );
  }

  public static Provider<SimChooserViewModel.Factory> provide( PhoneAccountSubcomponent delegate) {
    // Each call builds a new adapter around the given subcomponent and hands it to
    // InstanceProvider.create.
    return InstanceProvider.create(new PhoneAccountComponentFactory (delegate));
  }
}
