/*
 * Callback contract receiving events, either alone or paired with a string key.
 */
package unnamed;

public interface DataListener {
  void onEvent(Event event);

  void onNamedEvent(Event event, String key);
}
