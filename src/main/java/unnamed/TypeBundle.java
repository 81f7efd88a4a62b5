/*
 * Serializable holder of descriptor arrays for constructors, annotations, methods, fields and
 * parameters. The constructor replaces each null array with a shared default, so every field is
 * non-null and the has and iteration methods need no null checks. Each iteration method wraps the
 * stored array in a new ArrayIterable on every call.
 */
package unnamed;

import java.io.Serializable;

public class TypeBundle implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final ConstructorDescriptor[] constructors;
    public final AnnotationDescriptor[] annotations;
    public final MethodDescriptor[] methods;
    public final FieldDescriptor[] fields;
    public final ParameterDescriptor[] parameters;

    public TypeBundle()
    {
        this(null, null, null, null, null);
    }

    /**
     * Shared zero-length default; every bundle given a null array reuses the same instance.
     */
    public static final ConstructorDescriptor[] EMPTY_CONSTRUCTORS = new ConstructorDescriptor[0];
    /**
     * Unlike the other defaults, this one holds a single DefaultAnnotation, so a bundle built with
     * null annotations still reports hasAnnotations as true.
     */
    public static final AnnotationDescriptor[] EMPTY_ANNOTATIONS = new AnnotationDescriptor[]{new DefaultAnnotation()};
    public static final MethodDescriptor[] EMPTY_METHODS = new MethodDescriptor[0];
    public static final FieldDescriptor[] EMPTY_FIELDS = new FieldDescriptor[0];
    public static final ParameterDescriptor[] EMPTY_PARAMETERS = new ParameterDescriptor[0];

    public TypeBundle(ConstructorDescriptor[] constructors,
                      AnnotationDescriptor[] classes,
                      MethodDescriptor[] methods,
                      FieldDescriptor[] fields,
                      ParameterDescriptor[] parameters)
    {
        this.constructors = constructors == null ? EMPTY_CONSTRUCTORS : constructors;
        // The parameter named classes fills the annotations field.
        this.annotations = classes == null ? EMPTY_ANNOTATIONS : classes;
        this.methods = methods == null ? EMPTY_METHODS : methods;
        this.fields = fields == null ? EMPTY_FIELDS : fields;
        this.parameters = parameters == null ? EMPTY_PARAMETERS : parameters;
    }

    public Iterable<FieldDescriptor> fields()
    {
        return new ArrayIterable<>(fields);
    }

    public Iterable<MethodDescriptor> methods()
    {
        return new ArrayIterable<>(methods);
    }

    public Iterable<ConstructorDescriptor> constructors()
    {
        return new ArrayIterable<>(constructors);
    }

    public boolean hasFields()
    {
        return fields.length > 0;
    }

    public boolean hasMethods()
    {
        return methods.length > 0;
    }

    public boolean hasAnnotations()
    {
        return annotations.length > 0;
    }

    public boolean hasParameters()
    {
        return parameters.length > 0;
    }

    public Iterable<AnnotationDescriptor> annotations()
    {
        return new ArrayIterable<>(annotations);
    }

    public Iterable<ParameterDescriptor> parameters()
    {
        return new ArrayIterable<>(parameters);
    }
}
