package com.dormezo.infrastracture.controller;

/**
 * Use this class as a parent to create controller object
 */
@Deprecated
public abstract class BaseController
{
}
