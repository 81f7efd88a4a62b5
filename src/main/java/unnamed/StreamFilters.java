/*
 * Runs a NodeQuery over the elements streamed from a root: collect gathers every match into an
 * ElementList, switching to root.nodeStream when the query reports usesNodeStream, and findFirst
 * returns the first match or null. The query is reset before filtering and again once results are
 * gathered.
 */
package unnamed;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StreamFilters {

    public static ElementList collect(NodeQuery q, Element2 root) {
        Stream<Element2> stream = q.usesNodeStream() ? filteredOfType(q, root, Element2.class) : filtered(q, root);
        ElementList result = stream.collect(Collectors.toCollection(ElementList::new));
        q.reset();
        return result;
    }

    public static Element2 findFirst(NodeQuery q, Element2 root) {
        Element2 result = filtered(q, root).findFirst().orElse(null);
        q.reset();
        return result;
    }

    public static Stream<Element2> filtered(NodeQuery q, Element2 root) {
        q.reset();
        return root.stream()
                .filter(q.elementFilter(root));
    }

    public static <T extends DomNode> Stream<T> filteredOfType(NodeQuery q, Element2 root, Class<T> clazz) {
        q.reset();
        return root.nodeStream(clazz)
                .filter(q.nodeFilter(root));
    }
}
