package unnamed;

/** Work that a {@link TaskRunner} performs. */
public interface Action {
    void perform();
}
