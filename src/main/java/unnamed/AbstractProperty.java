package unnamed;

import java.util.Iterator;

/**
 * Base class for property definitions, with default implementations of
 * the accessors that can be derived from the abstract ones.
 */
public abstract class AbstractProperty
    implements NamedProperty
{
    // Default inclusion settings
    public final static Inclusion.Value DEFAULT_SETTINGS = Inclusion.Value.defaults();

    /*
    /**********************************************************************
    /* Metadata accessors
    /**********************************************************************
     */

    /**
     * Metadata of this property.
     */
    public abstract PropertyMetadata getMetadata();

    public boolean isRequired() { return hasRequiredFlag(); }    

    public abstract boolean hasRequiredFlag();

    /**
     * Inclusion settings of this property.
     */
    public abstract Inclusion.Value getInclusion();

    /**
     * Simple name of the property.
     */
    @Override
    public abstract String getName();

    public boolean isVirtual() { return false; }
    
    public ContextualType getContextualType() { return null;  }

    /**
     * Internal name of the property.
     */
    public abstract QualifiedName getInternalName();

    /**
     * Full name of the property.
     */
    public abstract QualifiedName getFullName();

    /**
     * Returns whether the full name of this property equals the given name.
     *
     * @param n Name to compare property name with
     *
     * @return True if the name of this property matches argument 
     */
    public boolean hasFullName(QualifiedName n) {
        return getFullName().equals(n);
    }

    public abstract boolean isInternal();
    
    public String getPropertyAlias() {
        AliasSupport.Info a = getAliasInfo();
        return (a == null) ? null : a.getAlias();
    }

    public AliasSupport.Info getAliasInfo() { return null; }
    
    /**
     * Raw type of the property.
     */
    public abstract Class<?> getRawType();

    public abstract boolean hasView();

    public Class<?>[] getViewClasses() { return null; }

    public abstract boolean isDeserializable();

    /**
     * Method for checking whether property has a field, setter method
     * or constructor parameter through which the value can be set.
     */
    public boolean hasSetterMethod() { return getSetterOrField() != null; }

    /**
     * Method for checking whether property has a getter method or
     * field through which the value can be read.
     */
    public boolean hasGetterMethod() { return getGetterOrField() != null; }

    /**
     * Returns the getter method if there is one, otherwise the
     * field.
     *
     * @return Member from which value is accessed
     */
    public PropertyMember getGetterOrField()
    {
        MethodMember m = getGetterMethod();
        if (m == null) {
            return getField();
        }
        return m;    	
    }
    
    public Iterator<FieldMember> iterateAnnotations() {
        return ExceptionWrapper.emptyIterator();
    }

    /**
     * Returns the field if there is one, otherwise the setter method,
     * otherwise the constructor parameter.
     *
     * @return Member through which value is modified
     */
    public PropertyMember getSetterOrField()
    {
        PropertyMember f = getField();
        if (f == null) {
            f = getSetterMethod();
            if (f == null) {
                f = getConstructorParam();
            }
        }
        return f;
    }
    
    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */    

    public abstract FieldMember getField();

    public abstract MethodMember getGetterMethod();

    public PropertyMember getSetter()
    {
        // Slight difference from above: we'll prefer setter methods
        MethodMember m = getSetterMethod();
        if (m == null) {
            return getConstructorParam();
        }
        return m;
    }
    
    public abstract MethodMember getSetterMethod();

    public abstract PropertyMember getSetterField();
     
    public abstract ParamMember  getConstructorParam();
    
    public abstract PropertyNameMap getSerializer();    
}
