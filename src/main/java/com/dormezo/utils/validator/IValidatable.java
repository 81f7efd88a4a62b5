/*
 * Anything that can check itself and return true when it passes.
 */
package com.dormezo.utils.validator;

public interface IValidatable
{
	boolean validate();
}
