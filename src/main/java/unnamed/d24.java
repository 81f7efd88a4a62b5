package unnamed;

/** Default view-model factories of injectable activities and fragments. */
public final class d24 extends ViewModelFactoryHelper {
  private d24() {
  }
}
