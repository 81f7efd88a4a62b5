/*
 * Declares an empty interface with no members.
 */
package com.dormezo.sn_managers.base.resources

interface SMSNManagerResources
