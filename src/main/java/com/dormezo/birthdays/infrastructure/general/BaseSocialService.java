/*
 * Base type for social-network services, adding nothing to BaseService.
 */
package com.dormezo.birthdays.infrastructure.general;

public abstract class BaseSocialService extends BaseService {
	public BaseSocialService() {
	}
}
