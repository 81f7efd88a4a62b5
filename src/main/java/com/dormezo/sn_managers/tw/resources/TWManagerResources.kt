/*
 * Implements SMSNManagerResources for TW without adding any members or state.
 */
package com.dormezo.sn_managers.tw.resources

import com.dormezo.sn_managers.base.resources.SMSNManagerResources

class TWManagerResources : SMSNManagerResources
