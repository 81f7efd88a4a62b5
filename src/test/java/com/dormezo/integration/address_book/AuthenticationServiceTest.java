package com.dormezo.integration.address_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sync account: adding the app's account through its authenticator service opens AuthenticatorActivity, which adds the account with contacts sync on. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationServiceTest {

  private static final Account ACCOUNT = new Account("Sync.ME", "com.dormezo.contacts");

  @Test
  public void addingTheAccountCreatesItWithContactsSync() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The account settings find the authenticator by its action, bind it and ask it to add an account.
    Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
    ResolveInfo found = app.getPackageManager().resolveService(bind, 0);
    assertNotNull("no authenticator service", found);
    assertEquals(AuthenticationService.class.getName(), found.serviceInfo.name);
    shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
    AuthenticationService service = Robolectric.buildService(AuthenticationService.class, bind).create().get();
    IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
    AtomicReference<Bundle> answer = new AtomicReference<>();
    authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
      @Override public void onResult(Bundle value) { answer.set(value); }
      @Override public void onRequestContinued() {}
      @Override public void onError(int errorCode, String errorMessage) {}
    }, ACCOUNT.type, null, null, new Bundle());
    assertNotNull("the authenticator gave no answer", answer.get());
    Intent add = answer.get().getParcelable(AccountManager.KEY_INTENT, Intent.class);
    assertEquals(AuthenticatorActivity.class.getName(), add.getComponent().getClassName());

    AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class, add).setup().get();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue("the account was not added", Arrays.asList(AccountManager.get(app).getAccounts()).contains(ACCOUNT));
    assertTrue(ContentResolver.getSyncAutomatically(ACCOUNT, ContactsContract.AUTHORITY));
  }
}
