/*
 * Copies each launch setting, field by field, into a new TDLib SetTdlibParameters request.
 */
package unnamed

import org.drinkless.tdlib.TdApi

/**
 * Maps [LaunchParams] to TDLib's [TdApi.SetTdlibParameters] request.
 */
fun LaunchParams.toTdlibParameters(): TdApi.SetTdlibParameters {
	// Aliased because inside apply, unqualified names resolve to the request's own same-named
	// properties, so each assignment would copy a field onto itself.
	val launchParams = this
	// A fresh request object is built on every call.
	return TdApi.SetTdlibParameters().apply {
		databaseDirectory = launchParams.databaseDirectory
		useMessageDatabase = launchParams.useMessageDatabase
		useSecretChats = launchParams.useSecretChats
		useFileDatabase = launchParams.useFileDatabase
		systemLanguageCode = launchParams.systemLanguageCode
		deviceModel = launchParams.deviceModel
		systemVersion = launchParams.systemVersion
		applicationVersion = launchParams.applicationVersion
		apiId = launchParams.apiId
		apiHash = launchParams.apiHash
		useTestDc = launchParams.useTestDc
	}
}
