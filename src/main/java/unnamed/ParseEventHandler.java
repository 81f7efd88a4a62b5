/*
 * Callback interface receiving parse events (properties, component begin and end, version and
 * warnings), each with its ParseContext location.
 */
package unnamed;

public interface ParseEventHandler {
  void onProperty(ParsedProperty property, ParseContext location);

  void onComponentBegin(String name, ParseContext location);

  void onComponentEnd(String name, ParseContext location);

  void onVersion(String version, ParseContext location);

  void onWarning(ParseWarning warning, ParsedProperty value, Exception cause, ParseContext location);
}
