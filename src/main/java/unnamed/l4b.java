/*
 * Accessor bound to one wn0 property. c reads that property's value for a key, and b rebinds to
 * another class with the same property. a counts two accessors equal only when their classes
 * match, the other's d() is this one's a, and both hold the same wn0 instance.
 */
package unnamed;

public class l4b
    extends ow9
{
    private static final long serialVersionUID = 1;

    public final wn0 b;

    public l4b(pw9 ek, wn0 prop) {
        this(ek.f(), prop);
    }

    public l4b(Class<?> type, wn0 prop)
 {
  super(type);
        b = prop;
    }
    
    @Override
    public boolean a(lw9<?> acc)
 {
        if (acc.getClass() != getClass()) return false;
        l4b other = (l4b) acc;
        return (other.d() == a)
            && (other.b == b);
    }

    @Override
    public lw9<Object> b(Class<?> type)
 {
  if (type == a) {
            return this;
        }
        return new l4b(type, b);
    }
    
    @Override
    public Object c(Object key) {
        try {
            // Runtime exceptions pass through unchanged; checked ones are wrapped in
            // IllegalStateException with the property name and the cause's message.
            return b.r(key);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Problem accessing property '"+b.getName()+"': "+e.getMessage(), e);
        }
    }

    @Override
    public lw9.a f(Object key) {
        // A null key yields no lw9.a at all, rather than one holding null.
        if (key == null) {
         return null;
        }
        return new lw9.a(getClass(), a, key);
    }
    
    @Override public lw9<Object> h(Object property) { return this; }
}
