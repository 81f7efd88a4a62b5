package unnamed;

/** Whether the fragment getContext() fix is turned off. */
public final class rt5 extends ComponentContextFactory {
  private rt5() {
  }
}
