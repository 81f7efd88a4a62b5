package com.dormezo.flow;

/**
 * A step of a flow that {@link FlowService} runs on its worker thread.
 */
public interface FlowAction {

    void execute();
}
