/*
 * Base for handler containers that gather their handlers into an array. A subclass overrides
 * filterValue to add handlers to an accumulator object, using combineResults to append one handler
 * and to descend into nested containers. h and t then turn that accumulator into a Handler array,
 * with t limited to handlers of a given class.
 */
package unnamed;

public abstract class HandlerHolder extends AbstractHandlerBase implements HandlerContainer {
    public static Class handlerClass;

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError that keeps the original
     * exception as its cause.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    public Object filterValue(Object obj, Class clazz) {
        return obj;
    }

    public Object combineResults(Handler handler, Object obj, Class clazz) {
        if (handler == null) {
            return obj;
        }
        // A null class accepts every handler; otherwise only instances of that class are appended,
        // though nested containers are still searched.
        Object obj2 = (clazz == null || clazz.isAssignableFrom(handler.getClass())) ? ObjectUtils.append(obj, handler) : obj;
        if (handler instanceof HandlerHolder) {
            return ((HandlerHolder) handler).filterValue(obj2, clazz);
        }
        if (handler instanceof HandlerContainer) {
            return ObjectUtils.appendAll(obj2, clazz == null ? ((HandlerContainer) handler).h() : ((HandlerContainer) handler).t(clazz));
        }
        return obj2;
    }

    @Override
    public Handler[] h() {
        Object arrayBuilder = filterValue(null, null);
        Class cls = handlerClass;
        // The Handler class object is looked up on first use and cached in a static field shared
        // by all instances.
        if (cls == null) {
            cls = classForName("org.mortbay.jetty.Handler");
            handlerClass = cls;
        }
        return (Handler[]) ObjectUtils.toTypedArray(arrayBuilder, cls);
    }

    @Override
    public Handler[] t(Class byClass) {
        Object arrayBuilder = filterValue(null, byClass);
        Class cls = handlerClass;
        if (cls == null) {
            cls = classForName("org.mortbay.jetty.Handler");
            handlerClass = cls;
        }
        return (Handler[]) ObjectUtils.toTypedArray(arrayBuilder, cls);
    }
}
