/*
 * Node-tree helpers. For a node with no owning document, they fall back to a new context or new
 * output settings. They also expose a lazy, sequential stream of the nodes of a given type that
 * TreeNodeIterator yields from context.
 */
package unnamed;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class NodeUtils {
    public static DocumentContext getRootContext(DomNode node) {
        Document document = node.ownerDocument();
        // A detached node gets a new DocumentContext on every call, so changes to it are not kept.
        return document != null ? document.context() : new DocumentContext(new ContextSetting());
    }

    public static Document.OutputSettings getRootBuilder(DomNode node) {
        Document document = node.ownerDocument();
        // The settings come from a throwaway empty Document, so edits to them do not reach the
        // node.
        return document != null ? document.outputSettings() : (new Document("")).outputSettings();
    }

    public static <T extends DomNode> Stream<T> streamOfType(DomNode context, Class<T> target) {
        Iterator<T> iterator = new TreeNodeIterator<>(context, target);
        return StreamSupport.stream(toSpliterator(iterator), false);
    }

    public static <T extends DomNode> Spliterator<T> toSpliterator(Iterator<T> iterator) {
        // The characteristics claim distinct, ordered, non-null elements of unknown size, and the
        // stream relies on the iterator honouring them.
        return Spliterators.spliteratorUnknownSize(
                iterator,
                Spliterator.DISTINCT |
                        Spliterator.ORDERED |
                        Spliterator.NONNULL);
    }
}
