/*
 * Common base for LinkedIn assemblers, restricting every assembled result type to Serializable.
 */
package com.dormezo.sn_managers.ln.assemblers;

import com.dormezo.sn_managers.base.assemblers.SMSNNetworkDataAssembler;

import java.io.Serializable;

public abstract class LNNetworkDataAssembler<T extends Serializable> extends SMSNNetworkDataAssembler<T> {
}
