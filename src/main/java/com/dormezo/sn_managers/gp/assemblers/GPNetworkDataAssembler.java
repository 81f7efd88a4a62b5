/*
 * Abstract GP base for network data assemblers; it adds no members and only requires a
 * Serializable result.
 */
package com.dormezo.sn_managers.gp.assemblers;

import com.dormezo.sn_managers.base.assemblers.SMSNNetworkDataAssembler;

import java.io.Serializable;

public abstract class GPNetworkDataAssembler<T extends Serializable> extends SMSNNetworkDataAssembler<T> {
}
