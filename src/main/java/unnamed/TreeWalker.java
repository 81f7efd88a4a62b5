/*
 * Two iterative depth-first traversals over DomNode trees that call head on entering and tail on
 * leaving each node, using no recursion. visitDepthFirst lets the filter steer the walk: STOP ends
 * it, only CONTINUE descends into children, and REMOVE detaches a node once the walk moves past
 * it. It never moves past the root. walkWithCallbacks lets the visitor detach the node it gets in
 * head and carries on from whatever then sits in that slot.
 */
package unnamed;

public class TreeWalker {
    /**
     * Trace: root R with children A and B, every result CONTINUE. The calls are head R, head A,
     * tail A, head B, tail B, tail R, and the method returns CONTINUE.
     */
    public static NodeFilter.FilterResult visitDepthFirst(NodeFilter nodeFilter, DomNode root) {
        DomNode domNode = root;
        // Depth below the root; the climb stops when it reaches 0, so the walk never leaves the
        // root's subtree.
        int i = 0;
        while (domNode != null) {
            NodeFilter.FilterResult result = nodeFilter.head(domNode, i);
            NodeFilter.FilterResult stop = NodeFilter.FilterResult.STOP;
            if (result == stop) {
                return result;
            }
            NodeFilter.FilterResult proceed = NodeFilter.FilterResult.CONTINUE;
            // Descends only on CONTINUE; SKIP_CHILDREN and the other results go straight to
            // finishing this node.
            if (result == proceed && domNode.childNodeCount() > 0) {
                domNode = domNode.childNode(0);
                i++;
            } else {
                // climb back up while the current node is the last of its siblings
                while (true) {
                    DomNode nextSibling = domNode.nextSibling();
                    if (nextSibling != null || i <= 0) {
                        break;
                    }
                    // tail runs only when the node's result is CONTINUE or SKIP_CHILDREN;
                    // ancestors reached by climbing have their result reset to CONTINUE, so their
                    // tail always runs.
                    if (result == proceed || result == NodeFilter.FilterResult.SKIP_CHILDREN) {
                        result = nodeFilter.tail(domNode, i);
                        if (result == stop) {
                            return result;
                        }
                    }
                    // The parent is read before any removal so that the climb can go on from a
                    // detached node.
                    DomNode parent = domNode.directParent();
                    i--;
                    if (result == NodeFilter.FilterResult.REMOVE) {
                        domNode.remove();
                    }
                    domNode = parent;
                    result = proceed;
                }
                // The node now has a next sibling or is the root; finish it, then move across or
                // return.
                if (result == proceed || result == NodeFilter.FilterResult.SKIP_CHILDREN) {
                    result = nodeFilter.tail(domNode, i);
                    if (result == NodeFilter.FilterResult.STOP) {
                        return result;
                    }
                }
                if (domNode == root) {
                    return result;
                }
                // The next sibling is read before removal, since the node loses its place in the
                // tree once removed.
                DomNode next = domNode.nextSibling();
                if (result == NodeFilter.FilterResult.REMOVE) {
                    domNode.remove();
                }
                domNode = next;
            }
        }
        return NodeFilter.FilterResult.CONTINUE;
    }

    public static void walkWithCallbacks(NodeVisitor nodeVisitor, DomNode domNode) {
        Preconditions.notNull(nodeVisitor);
        Preconditions.notNull(domNode);
        // Recorded up front so that reaching this node again at depth 0 tells the walk it has run
        // past the root.
        DomNode rootNextSibling = domNode.nextSibling();
        // 0: visit head, 1: may descend into children, 2: returning from children
        int state = 0;
        int depth = 0;
        while (true) {
            if (state == 0) {
                DomNode parent = domNode.directParent();
                DomNode nextSibling = domNode.nextSibling();
                // The slot index is recorded before head, so that if the visitor removes the node,
                // the walk can find what replaced it at the same index.
                int siblingIndex = parent != null ? domNode.siblingIndex() : 0;
                nodeVisitor.head(domNode, depth);
                if (parent != null && domNode.directParent() != parent) {
                    // the visitor detached the node; go on with whatever took its place
                    if (siblingIndex < parent.childNodeCount()) {
                        domNode = parent.childNode(siblingIndex);
                    } else {
                        domNode = null;
                    }
                    // An empty slot, or one now holding the node that used to follow, means
                    // nothing replaced the removed node; the walk then moves to the next sibling
                    // or climbs.
                    if (domNode == null || domNode == (depth == 0 ? rootNextSibling : nextSibling)) {
                        if (depth == 0) {
                            return;
                        }
                        // The old next sibling is used only if it is still a child of the same
                        // parent.
                        if (nextSibling != null && nextSibling.directParent() == parent) {
                            domNode = nextSibling;
                            continue;
                        }
                        // State 2 on the parent makes its tail run next without descending into it
                        // again.
                        depth--;
                        state = 2;
                        domNode = parent;
                        continue;
                    }
                }
                state = 1;
                continue;
            }
            // State 2 fails this test, so a node reached again from its children gets its tail
            // instead of being entered again.
            if (state == 1 && domNode.childNodeCount() > 0) {
                domNode = domNode.childNode(0);
                depth++;
            } else {
                nodeVisitor.tail(domNode, depth);
                DomNode next = domNode.nextSibling();
                // At depth 0 the walk ends unless some node other than the root's original next
                // sibling now follows the root; that node is then walked too.
                if (depth == 0) {
                    if (next == null || next == rootNextSibling) {
                        return;
                    }
                } else if (next == null) {
                    domNode = domNode.directParent();
                    depth--;
                    state = 2;
                    continue;
                }
                domNode = next;
            }
            state = 0;
        }
    }
}
