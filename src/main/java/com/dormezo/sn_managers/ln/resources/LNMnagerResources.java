package com.dormezo.sn_managers.ln.resources;

import com.dormezo.sn_managers.base.resources.SMSNManagerResources;

/**
 * Declares no members; it only implements the shared manager resources interface.
 */
public class LNMnagerResources implements SMSNManagerResources{
}
