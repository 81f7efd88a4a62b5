package com.dormezo.flow;

/**
 * Holds the flow's pending action, which {@link FlowService} runs when it is started.
 */
public class FlowProvider {

    public static final FlowProvider instance = new FlowProvider();

    private volatile FlowAction action;

    /**
     * Null while no action is pending.
     */
    public FlowAction getAction() {
        return action;
    }
}
