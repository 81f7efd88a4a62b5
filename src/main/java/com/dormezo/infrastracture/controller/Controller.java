package com.dormezo.infrastracture.controller;

/**
 * Subclasses need a no-arg constructor, since ControllerFacade creates them with newInstance.
 */
public abstract class Controller
{
    /**
     * Override this method to manage different behaviours once the controller has been removed
     */
    public void onRemoved()
    {
    }
}
