/*
 * Common base type for controllers, which ControllerManager creates and caches per activity.
 */
package com.dormezo.birthdays.infrastructure.ui;

public abstract class BaseController {
	
	public BaseController() {

	}
}
