/*
 * Represents a transform directive. Its first child is the transform expression, and its further
 * children are name and value pairs taken from the params map. resolve looks up the transform
 * through the config, evaluates each parameter expression into an argument map, runs the transform
 * over the nested child elements and returns null. toMarkup prints the name, expression and
 * parameters, adding the children's markup when a tag is requested.
 */
package unnamed;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TransformNode extends Node {

    public EvaluationScope transformValue;
    // Parameter expressions by name; may be null.
    public Map params;
    /**
     * A soft reference lets the memory be reclaimed, and getChildList rebuilds the list once it is
     * cleared. transient leaves the field out of serialization.
     */
    public transient volatile SoftReference cachedChildren;

    public TransformNode(EvaluationScope transform, Map params,
                         Parent parent) {
        transformValue = transform;
        this.params = params;

        setNestedContent(parent);
    }

    @Override
    public String getNodeName() {
        return "#transform";
    }

    @Override
    public int getChildCount() {
        // One slot for the transform plus two per parameter, so 2 parameters give 5 children.
        int count = 1;
        if (params != null) {
            count += params.size() * 2;
        }
        return count;
    }

    @Override
    public ChildType getChildType(int childIndex) {
        if (childIndex == 0) {
            return ChildType.CALLEE;
        }

        // After the transform slot is skipped, even indices are names and odd indices are values;
        // for example, index 3 becomes 2, a name.
        childIndex--;
        if (childIndex < params.size() * 2) {
            return childIndex % 2 == 0 ? ChildType.ARGUMENT_NAME : ChildType.ARGUMENT_VALUE;
        }

        Assert.fail();
        return null;
    }

    @Override
    public Object getChild(int childIndex) {
        if (childIndex == 0) {
            return transformValue;
        }

        if (params != null) {
            childIndex--;
            if (childIndex < params.size() * 2) {
                // For example, child 4 becomes 3, which reads entry 1 and, being odd, returns that
                // entry's value.
                final Map.Entry entry = (Map.Entry) getChildList().get(childIndex / 2);
                return childIndex % 2 == 0 ? entry.getKey() : entry.getValue();
            }
        }

        Assert.fail();
        return null;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    public final List getChildList() {
        {
            // The field is read once into a local so that another thread's write cannot change it
            // between the null check and get.
            final Reference cachedChildren = this.cachedChildren;
            if (cachedChildren != null) {
                final List cached = (List) cachedChildren.get();
                if (cached != null) {
                    return cached;
                }
            }
        }
        // Rebuilds when the list was never made or has been cleared; concurrent callers may each
        // build one, and the last write is kept.
        final List children = MapEntries.toList(params);
        this.cachedChildren = new SoftReference(children);
        return children;
    }

    @Override
    public Node[] resolve(final ConfigHolder config) throws EvalException, IOException {
        final WriterSerializer invokable = config.getTransform(transformValue);
        // A null lookup means the expression did not yield a transform, so its value is evaluated
        // to build the exception thrown.
        if (invokable == null) {
            final ModelValue value = transformValue.eval(config);
            throw new ExpressionNode(transformValue, value, "transform",
                    new Class[]{WriterSerializer.class}, config);
        }

        final Map args;
        // Absent or empty params share the EmptyMaps.EMPTY map instead of allocating a new one.
        if (params == null || params.isEmpty()) {
            args = EmptyMaps.EMPTY;
        } else {
            args = new HashMap();
            for (final Iterator entries = this.params.entrySet().iterator(); entries.hasNext(); ) {
                final Map.Entry entry = (Map.Entry) entries.next();
                final String key = (String) entry.getKey();
                final EvaluationScope value = (EvaluationScope) entry.getValue();
                // Each parameter is evaluated here, so the transform receives values rather than
                // expressions.
                args.put(key, value.eval(config));
            }
        }
        config.runTransform(getChildElements(), invokable, args);
        return null;
    }

    @Override
    public String toMarkup(boolean includeTag) {
        final StringBuilder buffer = new StringBuilder();

        if (includeTag) {
            buffer.append('<');
        }

        buffer.append(getNodeName()).append(' ').append(transformValue);

        if (params != null) {
            for (Iterator entries = getChildList().iterator(); entries.hasNext(); ) {
                final Map.Entry entry = (Map.Entry) entries.next();
                buffer.append(' ').append(entry.getKey()).append('=');
                Markup.appendExpression(buffer, (EvaluationScope) entry.getValue());
            }
        }
        if (includeTag) {
            // With a tag, the output wraps the children's markup and ends with a closing tag built
            // from the same node name.
            buffer.append(">").append(getChildrenMarkup()).append("</").append(getNodeName()).append('>');
        }
        return buffer.toString();
    }
}
