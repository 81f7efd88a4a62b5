/*
 * Descriptor for PROPERTY type-inclusion references. It keeps the property name alongside the
 * member and target type held by BaseDescriptor.
 */
package unnamed;

/**
 * Implementation of {@link TypeInclusion.Kind} PROPERTY references.
 */
public class PropertyDescriptor extends BaseDescriptor {
  public final String propertyName;

  public PropertyDescriptor(AnnotatedMember member, JavaTypeRef targetType, String propName) {
    super(member, targetType);
    propertyName = propName;
  }

  @Override
  public String getPropertyName() {
    return propertyName;
  }

  @Override
  public TypeInclusion.Kind getKind() {
    return TypeInclusion.Kind.PROPERTY;
  }

  @Override
  public PropertyDescriptor withTarget(JavaTypeRef targetType) {
    // Compared by reference: the same target returns this unchanged, while any other target gets a
    // copy with the same member and property name.
    if (targetType == this.typeRef)
      return this;
    return new PropertyDescriptor(this.member, targetType, this.propertyName);
  }
}
