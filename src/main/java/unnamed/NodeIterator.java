/*
 * Enumeration over a chain of NodeTable nodes that yields only the values of nodes whose type
 * equals the given type. Both methods skip non-matching nodes via nextOf, so hasMoreElements may
 * move currentNode forward. nextElement returns the current node's value and then advances to the
 * next match.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class NodeIterator implements Enumeration {
  public final int type;
  public final NodeTable owner;
  public final NodeTable.Node startNode;
  public NodeTable.Node currentNode;

  public NodeIterator(NodeTable owner, NodeTable.Node startNode, int type) {
    this.owner = owner;
    this.startNode = startNode;
    this.type = type;
    this.currentNode = startNode;
  }

  @Override
  public boolean hasMoreElements() {
    // Advances past non-matching nodes; calling this repeatedly is harmless once a match or the
    // end is reached.
    while (currentNode != null && NodeTable.Node.typeOf(currentNode) != type) {
      currentNode = NodeTable.Node.nextOf(currentNode);
    }

    return currentNode != null;
  }

  @Override
  public Object nextElement() throws NoSuchElementException {
    // Once past the end, exhaustion is reported through IteratorUtils.noMoreElements.
    if (currentNode == null) {
      IteratorUtils.noMoreElements();
      return null;
    }

    // If nextElement is called first, startNode's value is returned without a type check; calling
    // hasMoreElements first applies the filter.
    NodeTable.Node node = currentNode;
    currentNode = NodeTable.Node.nextOf(currentNode);

    while (currentNode != null && NodeTable.Node.typeOf(currentNode) != type) {
      currentNode = NodeTable.Node.nextOf(currentNode);
    }

    return node.value();
  }
}
