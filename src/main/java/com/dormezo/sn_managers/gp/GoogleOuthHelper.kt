/*
 * Stores Google OAuth tokens in session preferences and builds People API clients from them. setUp
 * either reuses a stored refresh token or exchanges a server auth code for tokens. It keeps the
 * refresh token if one is issued, otherwise the access token with its expiry. It then wraps the
 * result in UserCredentials whose change listener writes each refreshed access token back through
 * saveAccessToken, which googleToken later reads. reset, clearGoogleSignIn and the googleIDToken
 * setter remove stored tokens, and setUp with freshSetUp true runs reset before anything else.
 */
package com.dormezo.sn_managers.gp

import android.content.Context
import androidx.annotation.WorkerThread
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.Clock
import com.google.api.services.people.v1.PeopleService
import com.google.auth.http.HttpCredentialsAdapter
import com.google.auth.oauth2.AccessToken
import com.google.auth.oauth2.OAuth2Credentials
import com.google.auth.oauth2.UserCredentials
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.App
import unnamed.AppConstants
import unnamed.SessionPreferences
import unnamed.SocialNetworkManagers
import java.io.IOException
import java.util.Date

object GoogleOuthHelper {
  /**
   * All three keys live in the same SessionPreferences store that every member here reads and
   * writes.
   */
  private val PREF_GP_REFRESH_TOKEN_KEY = "google_refresh_token"
  private val PREF_GP_ACCESS_TOKEN_KEY = "google_access_token"
  private val PREF_GP_ID_TOKEN_KEY = "google_id_token"

  /**
   * Runs from the credentials change listener set in setUp and stores only the new access token
   * value, not its expiry.
   */
  private fun persistRefreshedToken(context: Context, creds: OAuth2Credentials) {
    saveAccessToken(context, creds.accessToken.tokenValue)
  }

  /**
   * apply writes asynchronously, unlike the googleIDToken setter, which uses commit and blocks
   * until written.
   */
  private fun saveAccessToken(context: Context, accessToken: String) {
    SessionPreferences.preferences(context).edit()
        .putString(PREF_GP_ACCESS_TOKEN_KEY, accessToken)
        .apply()
  }

  /**
   * The GOOGLE manager is logged out only if one is registered, and only the ID token is cleared
   * here; the refresh and access tokens stay until reset runs.
   */
  fun clearGoogleSignIn() {
    SocialNetworkManagers.getManager(SocialNetworkType.GOOGLE)?.logout()
    googleIDToken = null
  }

  /**
   * Read from preferences on every access, so nothing is cached; on Android, putString with null
   * removes the key, so assigning null clears it.
   */
  var googleIDToken: String?
    get() = SessionPreferences.preferences(App.getAppContext()).getString(PREF_GP_ID_TOKEN_KEY, null)
    set(value) {
      SessionPreferences.preferences(App.getAppContext()).edit()
          .putString(PREF_GP_ID_TOKEN_KEY, value)
          .commit()
    }

  /**
   * Holds the access token saved by setUp or by a later refresh; null before either has happened.
   */
  val googleToken: String?
    get() = SessionPreferences.preferences(App.getAppContext()).getString(PREF_GP_ACCESS_TOKEN_KEY, null)

  @WorkerThread
  fun reset(context: Context) {
    SessionPreferences.preferences(context).edit()
        .remove(PREF_GP_REFRESH_TOKEN_KEY)
        .remove(PREF_GP_ACCESS_TOKEN_KEY)
        .apply()
  }

  @WorkerThread
  @Throws(IOException::class)
  fun setUp(context: Context, serverAuthCode: String?, freshSetUp: Boolean): Services {
    val transport = NetHttpTransport()
    val jsonFactory = GsonFactory.getDefaultInstance()

    val CLIENT_ID = AppConstants.GOOGLE_CLIENT_ID
    val CLIENT_SECRET = AppConstants.GOOGLE_CLIENT_SECRET

    if (freshSetUp) {
      // reset the saved tokens, a new server auth code is used
      reset(context)
    }

    var initialAccessToken: AccessToken? = null
    // Under freshSetUp the stored value is skipped, matching the reset just done above.
    var refreshToken: String? = if (freshSetUp) null else SessionPreferences.preferences(context).getString(PREF_GP_REFRESH_TOKEN_KEY, null)

    // serverAuthCode must be a valid, unused code whenever no refresh token is stored, or execute
    // fails.
    if (refreshToken == null) {
      // exchange the auth code for tokens
      val res = GoogleAuthorizationCodeTokenRequest(transport, jsonFactory, CLIENT_ID, CLIENT_SECRET, serverAuthCode, "urn:ietf:wg:oauth:2.0:oob").execute()
      refreshToken = res.refreshToken

      if (refreshToken != null) {
        SessionPreferences.preferences(context).edit()
            .putString(PREF_GP_REFRESH_TOKEN_KEY, refreshToken)
            .apply()
      } else {
        // Converts the relative lifetime to an absolute time, e.g. 3600 seconds gives now plus
        // 3,600,000 ms.
        val expirationTime = Clock.SYSTEM.currentTimeMillis() + 1000 * res.expiresInSeconds
        val accessToken = res.accessToken
        saveAccessToken(context, accessToken)
        // This is the only path that seeds an access token, so the credentials still work once
        // even without a refresh token.
        initialAccessToken = AccessToken(accessToken, Date(expirationTime))
      }
    }

    // Build the credentials from the tokens we got
    val credentials = UserCredentials.newBuilder()
        .setClientId(CLIENT_ID)
        .setClientSecret(CLIENT_SECRET)
        .setRefreshToken(refreshToken)
        .setAccessToken(initialAccessToken) // null unless no refresh token was issued
        .build()

    // persist the access token whenever it is refreshed
    credentials.addChangeListener { oAuth2Credentials -> persistRefreshedToken(context, oAuth2Credentials) }

    // build the people service.
    val service = PeopleService.Builder(transport, jsonFactory, HttpCredentialsAdapter(credentials))
        .setApplicationName(context.packageName)
        .build()

    // All three handles share one PeopleService and one credentials object, so a refresh triggered
    // through any of them updates the stored token.
    return Services(
        peopleService = service.people(),
        otherContactsService = service.otherContacts(),
        contactGroups = service.contactGroups()
    )
  }

  class Services(val peopleService: PeopleService.People,
                 val otherContactsService: PeopleService.OtherContacts,
                 val contactGroups: PeopleService.ContactGroups)
}
