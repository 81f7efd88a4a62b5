/*
 * Empty implementation of SMSNManagerResources; it declares no fields or methods of its own.
 */
package com.dormezo.sn_managers.fb.resources;

import com.dormezo.sn_managers.base.resources.SMSNManagerResources;

public class FBManagerResources implements SMSNManagerResources {
}
