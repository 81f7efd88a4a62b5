/*
 * Common base type for the app's services, which ServicesGateway stores and returns.
 */
package com.dormezo.birthdays.infrastructure.general;

public abstract class BaseService {
	public BaseService() {

	}
}
