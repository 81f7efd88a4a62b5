/*
 * Dagger qualifier that marks the Retrofit built for third-party hosts and the places it is
 * injected.
 */
package com.dormezo.web_services.third_party

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ThirdPartyRetrofit
