/*
 * Empty abstract base type that declares no members or behaviour.
 */
package com.dormezo.infrastracture;

public abstract class BaseWorkflow
{
}
