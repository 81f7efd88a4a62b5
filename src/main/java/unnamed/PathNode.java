/*
 * Represents deferred assignments: each node holds a value and a link to another node, and apply
 * writes that value into a target object passed in later. Three variants decide how the write
 * happens: putting the value into a Map under a stored key, calling a Setter with a property name,
 * or handing the value to a writer's write method.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class PathNode
{
    /**
     * Link to another node; apply never reads it, so any walk along the chain is left to callers.
     */
    public final PathNode parent;
    public final Object value;

    public PathNode(PathNode p, Object value) {
        parent = p;
        this.value = value;
    }

    public abstract void apply(Object pojo) throws IOException;

    public final static class MapEntryNode extends PathNode {
        public final Object key;

        public MapEntryNode(PathNode p, Object value, Object key) {
            super(p, value);
            this.key = key;
        }

        /**
         * The cast is unchecked, so a target that is not a Map fails with ClassCastException at
         * the put.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void apply(Object pojo) throws IOException
        {
            ((Map<Object,Object>) pojo).put(key, value);
        }
    }

    public final static class SetterNode extends PathNode {
        public final Setter setter;
        public final String name;

        public SetterNode(PathNode p, Object value, Setter setter, String name) {
            super(p, value);
            this.setter = setter;
            this.name = name;
        }

        @Override
        public void apply(Object pojo) throws IOException {
            setter.set(pojo, name, value);
        }
    }

    public final static class WriterNode extends PathNode
    {
        public final DeserializerBase writer;

        public WriterNode(PathNode p, Object value, DeserializerBase writer) {
            super(p, value);
            this.writer = writer;
        }

        @Override
        public void apply(Object pojo) throws IOException {
            writer.write(pojo, value);
        }
    }
}
