package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper class collecting a set of members, given their parameter types,
 * and resolving which member to call for given call arguments.
 */
public abstract class TypeMatcher
{
    /**
     * Shared empty array that is checked by identity (== NO_INTS), so nothing may ever write into
     * it.
     */
    public final static int[] NO_INTS = new int[0];
    
    /**
     * Flag table whose only slot, index 0, is the shared empty array; used when the argument count
     * is 0.
     */
    public final static int[][] NO_INTS_TABLE = new int[][] { NO_INTS };

    /**
     * Registered members.
     *<p>
     * Note: not checked for duplicates or null entries; caller must do proper filtering.
     */
    public final List<Member2> registeredMembers = new LinkedList<>();

    /**
     * Parameter types with polymorphic type aspects merged (widening/subclasses),
     * indexed by argument count.
     */
    public Class<?>[][] paramTypes;

    /**
     * Parameter flags, indexed by argument count and then by parameter index.
     */
    public int[][] paramFlags;

    /**
     * For efficient dispatching we will keep track of exact argument dispatchings
     * already checked.
     */
    public final Map<TypeKey,Invoker> resolvedCache = new ConcurrentHashMap<>(6, 0.75f, 1);

    /**
     * Whether boxed and primitive types are merged and flags are tracked.
     */
    public final boolean lenient;

    public TypeMatcher(boolean lenient)
    {
        this.lenient = lenient;
    }

    /*
    /**********************************************************
    /* General operation
    /**********************************************************
     */

    public void register(Member2 ctorOrMethod)
    {
        registeredMembers.add(ctorOrMethod);

        // Let's collect easily accessed parameter type information
        Class[] argTypes = extractTypes(ctorOrMethod);
        int argCount = argTypes.length;

        // Slots are indexed by argument count, so the length is argCount+1. E.g. a first member
        // with 2 parameters gives length 3, and slots 0 and 1 stay null.
        if (paramTypes == null) { // first registered
            Class<?>[][] types = new Class<?>[argCount+1][];
            // Cloned because the widening step below writes into the stored array in place.
            types[argCount] = argTypes.clone();
            paramTypes = types;
        } else {
            // next N, need expansion if longest:
            if (paramTypes.length <= argCount) {
                // Grows the table to the new count, keeping the existing slots.
                Class<?>[][] types = new Class<?>[argCount+1][];
                System.arraycopy(paramTypes, 0, types, 0, paramTypes.length);
                paramTypes = types;
                paramTypes[argCount] = argTypes.clone();
            } else {
                Class<?>[] prevTypes = paramTypes[argCount];
                if (prevTypes == null) { // none with this argument count
                    paramTypes[argCount] = argTypes.clone();
                } else {
                    // may need to widen
                    for (int i = 0; i < argTypes.length; ++i) {
                        // Widens each position so that one type array covers every member with
                        // this argument count.
                        prevTypes[i] = commonSuperType(prevTypes[i], argTypes[i]);
                    }
                }
            }
        }

        // Stays the shared NO_INTS when no parameter has a nonzero flag; a new array is allocated
        // only on the first such flag.
        int[] flags = NO_INTS;
        
        if (lenient) {
          for (int i = 0; i < argCount; ++i) {
              int f = ParamUtil.typeFlags(argTypes[i]);
              if (f != 0) {
                  if (flags == NO_INTS) { // first flag found
                      flags = new int[argCount];
                  }
                  flags[i] = f;
              }
          }
          
          mergeFlags(argCount, flags);
        }

        // Non-lenient mode binds the widened types for this count; lenient mode binds this
        // member's own types.
        bindTypes(!lenient ? paramTypes[argCount] : argTypes, flags);
    }

    /**
     * Helper used to ensure that we bind primitive numeric arguments
     * properly if call arguments come in as boxed types.
     * 
     * @param argValues Argument value array to modify as necessary
     * @param unboundTypes Set of types to check matches of, if it happens to have numbers
     * @param unboundTypeFlags Set of flags for unboundTypes
     */
    public void coerceArguments(Object[] argValues, Class<?>[] unboundTypes, int[] unboundTypeFlags)
    {
      // Arguments past the last type reuse the last type and flag. E.g. 2 types and 4 arguments:
      // arguments 2 and 3 use index 1. A call with arguments needs at least one type.
      final int unboundTypeCount = unboundTypes.length;
      for (int i = 0, len = argValues.length; i < len; ++i) {
        int typeIntIndex = (i < unboundTypeCount) ? i : (unboundTypeCount - 1);
        int flag = unboundTypeFlags[typeIntIndex];
        // Only positions with bit 0 (value 1) set are converted. A null conversion result leaves
        // the original value in place.
        if ((flag & 1) != 0) {
          final Object value = argValues[i];
          if (value instanceof Number) {
            final Class<?> targetType = unboundTypes[typeIntIndex];
            final Number newValue = Conversion.convertNumber((Number) value, targetType, lenient);
            if (newValue != null) {
              argValues[i] = newValue;
            }
          }
        }
      }
    }

    /*
    /**********************************************************
    /* Helper methods
    /**********************************************************
     */

    public Class commonSuperType(Class ctl, Class del)
    {
        // Identical classes return at once, before any hierarchy walk.
        if (ctl == del) return ctl;
        // Lenient mode boxes primitives first. Two numeric types meet at Number, e.g. int and long
        // give Number. A boxed primitive paired with an unrelated type gives Object.
        if (lenient) {
            boolean unboxThis = false, unboxOther = false;
            if (ctl.isPrimitive()) {
                ctl = PrimitiveUtil.toWrapper(ctl);
                unboxThis = true;
            }
            if (del.isPrimitive()) {
                del = PrimitiveUtil.toWrapper(del);
                unboxOther = true;
            }
            if (ctl == del) {
                return ctl;
            }
            if (Number.class.isAssignableFrom(ctl) && Number.class.isAssignableFrom(del)) {
                return Number.class;
            }
            if (unboxThis || unboxOther) {
                return Object.class;
            }
        } else {
            // Only del is boxed here, and boolean and void are left as they are.
            if (del.isPrimitive()) {
                if (del == byte.class) {
                    del = Byte.class;
                } else if (del == short.class) {
                    del = Short.class;
                } else if (del == char.class) {
                    del = Character.class;
                } else if (del == int.class) {
                    del = Integer.class;
                } else if (del == float.class) {
                    del = Float.class;
                } else if (del == long.class) {
                    del = Long.class;
                } else if (del == double.class) {
                    del = Double.class;
                }
            }
        }
        
        final Set<Class> typesBoth = TypeHierarchy.getAllSupertypes(ctl, del);
        final Set<Class> typesOther = TypeHierarchy.getAllSupertypes(del, ctl);
        // After this call, typesBoth holds only the supertypes shared by both classes.
        typesBoth.retainAll(typesOther);
        if (typesBoth.isEmpty()) {
            return Object.class;
        }
        // Now: find "common superclasses"; defined as set of types that do not have
        // ancestor/descendant relationship
        final List<Class> result = new ArrayList<>();

        outer:
        for (Class curr : typesBoth) {
            for (Iterator<Class> it = result.iterator(); it.hasNext();) {
                Class sup = it.next();
                if (TypeHierarchy.getTypeDistance(sup, curr, false, 0) != 0) {
                    continue outer;
                }
                if (TypeHierarchy.getTypeDistance(curr, sup, false, 0) != 0) {
                    it.remove();
                }
            }
            result.add(curr);
        }
        if (result.size() > 1) {
            // Non-lenient mode turns any tie into Object.
            if (!lenient) { // treat ambiguous as Object, in non-lenient mode
                return Object.class;
            }
            // Lenient mode returns the first class that is neither an interface nor Object, and
            // drops Object.
            for (Iterator<Class> it = result.iterator(); it.hasNext(); ) {
                Class cls = it.next();
                if (cls.isInterface()) {
                    continue;
                }
                if (cls != Object.class) { // prefer classes over interfaces
                    return cls;
                }
                it.remove(); // remove Object
            }
            // drop marker interfaces before giving up
            result.remove(Cloneable.class);
            if (result.size() > 1) {
                result.remove(Serializable.class);
                if (result.size() > 1) {
                    result.remove(Comparable.class);
                    if (result.size() > 1) {
                        return Object.class;
                    }
                }
            }
        }
        return result.get(0);
    }

    public final Invoker resolve(Object[] args, boolean noFuzzyHandling)
    {
        // The key depends on lenient as well as on the arguments. register() never clears this
        // cache, so a key resolved earlier keeps its invoker after later registrations.
        final TypeKey key = new TypeKey(args, lenient);
        final Map<TypeKey,Invoker> cache = resolvedCache;
        // lock-free lookup first
        Invoker resolved = cache.get(key);
        if (resolved == null) {
            // Checks again under the lock, so each key's invoker is built and stored only once.
            synchronized (cache) {
                resolved = cache.get(key);
                if (resolved == null) { // still missing? Must create, retain
                    resolved = key.buildInvoker(registeredMembers, noFuzzyHandling);
                    cache.put(key, resolved);
                }
            }
        }
        return resolved;
    }

    public Iterator<Member2> iterator() {
        return registeredMembers.iterator();
    }

    public final int[] getFlags(int argCount)
    {
        // Returns null for counts beyond the table, and also for a count whose slot was never
        // filled.
        if (paramFlags != null && paramFlags.length > argCount) {
            return paramFlags[argCount];
        }
        return null;
    }

    public Class<?>[][] getParamTypes() {
        return paramTypes;
    }

    public final void mergeFlags(int argCount, int[] srcTypesFlagsByParamIdx) {
      Check.checkNotNull("srcTypesFlagsByParamIdx", srcTypesFlagsByParamIdx);
      int[][] allFlags = paramFlags;
      // Zero arguments always map to an empty flag array, stored in slot 0.
      if (argCount == 0) { // simple, fixed access as (0,0)
        if (allFlags == null) {
          paramFlags = NO_INTS_TABLE;
        } else {
          if (allFlags == NO_INTS_TABLE) {
            // fine, as is no need to add
          } else {
            // Only written when the table is not the shared NO_INTS_TABLE.
            allFlags[0] = NO_INTS;
          }
        }
        return;
      }
      if (allFlags == null) { // nope, first time, add
        paramFlags = allFlags = new int[argCount + 1][];
      } else {
        // Need to expand number of slots?
        if (allFlags.length <= argCount) {
          paramFlags = new int[argCount + 1][];
          System.arraycopy(allFlags, 0, paramFlags, 0, allFlags.length);
        }
      }
      // At this point we are guaranteed to find one with correct count slot
      int[] typeFlags = paramFlags[argCount];
      if (typeFlags == null) {
        int[] flags = NO_INTS;
        // A shorter source repeats its last entry, e.g. {4} with argCount 3 gives {4,4,4}.
        if ((srcTypesFlagsByParamIdx != NO_INTS)) {
          final int flagCount = srcTypesFlagsByParamIdx.length;
          flags = new int[argCount];
          for (int i = 0; i < argCount; ++i) {
            final int ix = (i < flagCount) ? i : (flagCount-1);
            flags[i] = srcTypesFlagsByParamIdx[ix];
          }
        }
        paramFlags[argCount] = flags;
        return;
      }
      // Slow path: OR slots together in place
      if (srcTypesFlagsByParamIdx != typeFlags) {
        // The shared empty array must be replaced by a private one before its slots are written.
        if ((typeFlags == NO_INTS) && (argCount > 0)) { // can't keep shared zero-array of course
          paramFlags[argCount] = typeFlags = new int[argCount];
        }
        for (int i = 0; i < argCount; ++i) {
          final int f = (srcTypesFlagsByParamIdx != NO_INTS)
              ? srcTypesFlagsByParamIdx[((i < srcTypesFlagsByParamIdx.length) ? i : (srcTypesFlagsByParamIdx.length - 1))]
              :  0;
          int old = typeFlags[i];
          // don't write unless we must
          if (old != f) {
            int merged = old | f;
            // Any bit in 0x7fc also sets bit 0, the bit that coerceArguments checks. E.g. old 4
            // and new 8 give 12, then 13.
            if ((merged & 0x7fc) != 0) {
              merged |= 1;
            }
            typeFlags[i] = merged;
          }
        }
      }
    }

    /*
    /**********************************************************
    /* Abstract methods
    /**********************************************************
     */

    public abstract void bindTypes(Class[] unboundTypes, int[] unboundTypeFlags);

    public abstract InvokerBuilder createInvoker(List members, Conversion conversion) throws FormatException2;

    public abstract Class[] extractTypes(Source4 method);
}
