/*
 * Declares no members; everything it offers is inherited from BaseService.
 */
package com.dormezo.birthdays.smartcloud.services;

import com.dormezo.birthdays.infrastructure.general.BaseService;

public class RegistrationService extends BaseService {
}
