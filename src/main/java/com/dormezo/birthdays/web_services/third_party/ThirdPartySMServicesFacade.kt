/*
 * Holds the injected AmazonWebService in one app-wide instance, which WFGreetingCard reaches
 * through the app entry point.
 */
package com.dormezo.birthdays.web_services.third_party

import com.dormezo.birthdays.web_services.third_party.amazon.AmazonWebService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ThirdPartySMServicesFacade @Inject constructor(
        val amazonWebService: AmazonWebService
)
