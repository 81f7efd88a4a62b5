package unnamed;

/** Holds the action that a {@link TaskRunner} runs. */
public class ActionHost {
    public final Action action;

    public ActionHost(Action action) {
        this.action = action;
    }
}
