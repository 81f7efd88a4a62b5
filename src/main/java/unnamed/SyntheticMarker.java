package unnamed;

/**
 * The argument type that tells EmoticonChooserFragment's forwarding constructors apart; it has no
 * members and no instances.
 */
public final class SyntheticMarker {
    private SyntheticMarker() {
    }
}
