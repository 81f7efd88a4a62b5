/*
 * Empty SMSNManagerResources implementation for TW, with no members of its own.
 */
package com.dormezo.sn_managers.tw.resources;

import com.dormezo.sn_managers.base.resources.SMSNManagerResources;

public class TWMnagerResources implements SMSNManagerResources {

}
