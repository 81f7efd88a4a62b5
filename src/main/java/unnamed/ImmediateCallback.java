package unnamed;

public final class ImmediateCallback extends CallbackBase {
  public ImmediateCallback(Object obj, Conversion conversion) {
    // Same as CallbackBase with its third flag fixed to false.
    super(obj, conversion, false);
  }
}
