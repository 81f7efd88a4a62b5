package unnamed;

import java.io.IOException;

/**
 * Handler for problems met while deserializing values. Every callback returns a
 * default answer; subclasses override the callbacks for problems they can resolve.
 */
public abstract class ValueProblemHandler {
  /**
   * Marker object returned when the handler has no handling for the given problem;
   * used instead of {@code null}, which may be a valid value to return.
   */
  public final static Object NOT_HANDLED = new Object();
  
  /**
   * Called when creating an instance of a value failed.
   * 
   * @param ctxt Current deserialization context
   * @param instClass Type that was to be instantiated
   * @param argumentsJson Argument that was used for the instantiation, if any
   * @param t Failure that was caught
   * 
   * @return Value to use; {@link #NOT_HANDLED} by default
   * 
   * @throws IOException if the handler fails
   */
  public Object handleInstantiationProblem(DeserializationContext ctxt, Class<?> instClass,
      Object argumentsJson, Throwable t)
      throws IOException
  {
    // Returning the marker instead of null tells the caller nothing was produced, so null stays
    // usable as a real value.
    return NOT_HANDLED;
  }

  /**
   * Older variant of {@link #handleUnknownTypeIdWithProperty}.
   * 
   * @param ctxt Current deserialization context 
   * @param targetType Type of value being deserialized
   * @param p Current parser
   * @param msg Error message that would be used
   * 
   * @return Value to use; {@link #NOT_HANDLED} by default
   *  
   * @throws IOException if the handler fails
   * 
   * @deprecated Use {@link #handleUnknownTypeIdWithProperty} instead.
   */
  @Deprecated
  public Object handleUnknownTypeId(DeserializationContext ctxt, Class<?> targetType,
          JsonParser2 p, String msg)
      throws IOException
  {
    // Default for both unknown-type-id callbacks, because the property variant delegates here.
    // Overriding either one changes what the property variant returns.
    return NOT_HANDLED;
  }

  /**
   * Called with the metadata of the property involved in the problem.
   * 
   * @param ctxt Current deserialization context 
   * @param targetType Type of value being deserialized
   * @param propRef Metadata about the property
   * @param p Current parser
   * @param msg Error message that would be used
   * 
   * @return Value to use; by default whatever the deprecated variant returns
   * 
   * @throws IOException if the handler fails
   */
  public Object handleUnknownTypeIdWithProperty(DeserializationContext ctxt, Class<?> targetType,
          PropertyRef propRef, JsonParser2 p, String msg)
      throws IOException
  {
    // falls back to the deprecated variant
    return handleUnknownTypeId(ctxt, targetType, p, msg);
  }
  
  /**
   * Called when a value for the given target type is missing.
   * 
   * @param ctxt Current deserialization context 
   * @param targetType type currently being processed
   * @param prop member the problem applies to
   * @param msg Message describing the problem
   * 
   * @return Replacement type to use; {@code null} by default
   * 
   * @throws IOException if the handler fails
   */
  public PropertyNameMap handleMissingValue(DeserializationContext ctxt, PropertyNameMap targetType,
      AnnotatedMember prop, String msg) throws IOException
  {
    // Null means no replacement type was found.
    return null;
  }

  /**
   * Called when the encountered token does not match the target type.
   * 
   * @param ctxt Current deserialization context 
   * @param targetType type currently being processed
   * @param t Token encountered that does not match type
   * @param p Parser used for reading token
   * @param failureMsg Message that explains the failure
   * 
   * @return Value to use; by default whatever {@link #handleUnexpectedTokenForType} returns
   * @throws IOException if the handler fails
   */
  public Object handleUnexpectedToken(DeserializationContext ctxt, PropertyNameMap targetType,
      JsonToken2 t, JsonParser2 p, String failureMsg)
    throws IOException
  {
    // Passes the raw class from targetType.getType(), so a subclass that overrides only the
    // deprecated variant still takes part.
    return handleUnexpectedTokenForType(ctxt, targetType.getType(), t, p, failureMsg);
  }

  /**
   * Variant of {@link #handleUnexpectedToken} taking the raw target class.
   *
   * @deprecated Use {@link #handleUnexpectedToken} instead.
   */
  @Deprecated
  public Object handleUnexpectedTokenForType(DeserializationContext ctxt, Class<?> targetType,
          JsonToken2 t, JsonParser2 p, String failureMsg) throws IOException {
    // Default result for both unexpected-token callbacks.
    return NOT_HANDLED;
  }

  /**
   * Called when an unknown property is encountered.
   *
   * @param ctxt Current deserialization context
   * @param p Parser that points to the value of the property to handle
   *
   * @return Whether property was handled or not; {@code false} by default
   *
   * @throws IOException if handler fails for some reason
   */
  public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser2 p,
      ValueDeserializer<?> deserializer, Object beanOrClass, String propertyName)
      throws IOException
  {
    // False means the property was not handled; true means it was.
    return false;
  }

  /**
   * Called when no subtype matches the given subtype id.
   * 
   * @param ctxt Current deserialization context 
   * @param baseType Base type from which resolution starts
   * @param subTypeId Name of subtype that could not be resolved
   * @param msg Error message describing the subtype problem
   * 
   * @return Subtype to use, if resolved; {@code null} by default
   * @throws IOException if the handler fails
   */
  public PropertyNameMap handleUnknownSubtype(DeserializationContext ctxt, PropertyNameMap baseType,
      String subTypeId, AnnotatedMember prop, String msg)
      throws IOException
  {
    // Null means no subtype was resolved for the id.
    return null;
  }

  /**
   * Called when a String value cannot be converted to the target type.
   *
   * @param ctxt
   * @param targetType Type that deserializer is expected to produce
   * @param value String value being deserialized
   * @param msg Message that would be used as the error message, if no handler exists
   *
   * @return Value to use; {@link #NOT_HANDLED} by default
   *     
   * @throws IOException if the handler fails
   */
  public Object handleWeirdStringValue(DeserializationContext ctxt, Class<?> targetType,
          String value, String msg)
      throws IOException
  {
    // The marker, not null, signals that no replacement string conversion exists.
    return NOT_HANDLED;
  }

  /**
   * Called when a value cannot be converted to the target type.
   * 
   * @param ctxt
   * @param targetType Type that deserializer is expected to produce
   * @param p Parser that points to value to coerce
   *
   * @return Value to use; {@link #NOT_HANDLED} by default
   *  
   * @throws IOException if the handler fails
   */
  public Object handleWeirdNumberValue(DeserializationContext ctxt, PropertyNameMap targetType,
          Object schedSource, JsonParser2 p) throws IOException
  {
    // The marker, not null, signals that no coercion was done.
    return NOT_HANDLED;
  }
  
  /**
   * Called when a number cannot be converted to the target type.
   * 
   * @param ctxt
   * @param targetType Target type that we are to deserialize value to
   * @param inputValue Actual number value to convert
   * @param msg Message that would be used as the error message, if no handler exists
   *
   * @return Value to use; {@link #NOT_HANDLED} by default
   *  
   * @throws IOException if the handler fails
   */
  public Object handleWeirdNumberTarget(DeserializationContext ctxt, Class<?> targetType,
      Number inputValue, String msg)
      throws IOException
  {
    // The marker means the number was not converted.
    return NOT_HANDLED;
  }
  
  /**
   * Called when a key String cannot be converted to the target type.
   * 
   * @param ctxt
   * @param targetType Type that deserializer is expected to produce
   * @param keyValue String value being deserialized
   * @param msg Message that would be used as the error message, if no handler exists
   *
   * @return Value to use; {@link #NOT_HANDLED} by default
   *  
   * @throws IOException if the handler fails
   */
  public Object handleWeirdKeyValue(DeserializationContext ctxt, Class<?> targetType, String keyValue,
      String msg) throws IOException
  {
    // The marker means the key was not converted.
    return NOT_HANDLED;
  }
}
