/*
 * Base of a mutable document tree. Each node keeps a parent link and a cached index in that
 * parent's child list; subclasses supply children, attributes and the base URI. Navigation reads
 * the parent's child list through siblingIndex(), which reindexes lazily. Mutations (addChildren,
 * replaceChild, removeChild) change the list and parent links, then notify the parent. Those
 * mutators cast this to Element2, so they must run on an Element2. clone copies the subtree
 * breadth-first through doClone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

public abstract class DomNode implements Cloneable {

  /**
   * Returned by childNodesCopy for childless nodes. Because it is a shared immutable list, callers
   * must not try to modify the result.
   */
  public static final List<DomNode> EMPTY_CHILD_NODES = Collections.emptyList();

  /**
   * Null for a root or detached node. Every parent is an Element2, as the casts in the mutators
   * require.
   */
  public Element2 parentNode;
  /**
   * Read this through siblingIndex() rather than directly, because it can be stale after the
   * parent's list changes.
   */
  public int siblingIndex;

  public boolean hasParent() {
    return parentNode != null;
  }

  /**
   * Exact, case-sensitive comparison against normalName(), which defaults to nodeName().
   */
  public boolean nodeNameIs(String nodeName) {
    return normalName().equals(nodeName);
  }

  public boolean parentNodeNameIs(String nodeName) {
    return parentNode != null && parentNode.normalName().equals(nodeName);
  }

  public final DomNode parentNode() {
    return parentNode;
  }

  public DomNode parent() {
    return parentNode;
  }

  /**
   * Example: a node at index 2 of three children asks for index 3, which is not below the size 3,
   * so the result is null.
   */
  public DomNode nextSibling() {
    if (parentNode == null)
      return null;

    final List<DomNode> siblings = parentNode.childNodes();
    final int index = siblingIndex() + 1;
    if (siblings.size() > index)
      return siblings.get(index);
    else
      return null;
  }

  /**
   * Steps forward one sibling at a time and skips any node that is not an Element2. It returns
   * null once the list runs out.
   */
  public Element2 nextElementSibling() {
    DomNode node = this;
    do {
      node = node.nextSibling();
      if (node == null)
        return null;
    } while (!(node instanceof Element2));
    return (Element2) node;
  }

  public Stream<DomNode> nodeStream() {
    return NodeUtils.streamOfType(this, DomNode.class);
  }

  public <T extends DomNode> Stream<T> nodeStream(Class<T> type) {
    return NodeUtils.streamOfType(this, type);
  }

  /**
   * Returns an unmodifiable snapshot, so later changes to the live child list do not show up in
   * the result.
   */
  public List<DomNode> childNodesCopy() {
    if (childNodeCount() == 0) {
      return EMPTY_CHILD_NODES;
    }

    List<DomNode> children = childNodes();
    List<DomNode> copy = new ArrayList<>(children.size());
    copy.addAll(children);
    return Collections.unmodifiableList(copy);
  }

  public abstract List<DomNode> childNodes();

  public DomNode childNode(int index) {
    return childNodes().get(index);
  }

  public abstract int childNodeCount();

  /**
   * Builds a new mutable list that excludes this node by identity. A node without a parent gets an
   * empty list.
   */
  public List<DomNode> siblingNodes() {
    if (parentNode == null)
      return Collections.emptyList();

    List<DomNode> nodes = parentNode.childNodes();
    List<DomNode> siblings = new ArrayList<>(nodes.size() - 1);
    for (DomNode node : nodes)
      if (node != this)
        siblings.add(node);
    return siblings;
  }

  public DomNode previousSibling() {
    if (parentNode == null)
      return null;

    // siblingIndex() reindexes the parent first when needed, so the direct field read inside this
    // branch is already current.
    if (siblingIndex() > 0)
      return parentNode.childNodes().get(siblingIndex-1);
    else
      return null;
  }

  public Element2 previousElementSibling() {
    DomNode node = this;
    do {
      node = node.previousSibling();
      if (node == null)
        return null;
    } while (!(node instanceof Element2));
    return (Element2) node;
  }

  public int siblingIndex() {
    // Sibling indexes are recomputed lazily once the parent's child list has changed
    if (parentNode != null && !parentNode.childList.indexValid)
      parentNode.reindexChildren();
    return siblingIndex;
  }

  /**
   * Inserts the children at index under this node. A fast path handles the case where the children
   * are exactly all of their current parent's children, in the same order: that parent is emptied
   * once and all of them move with a single addAll, instead of being reparented one at a time.
   */
  public void addChildren(int index, DomNode... children) {
    Validator.notNull(children);
    if (children.length == 0) {
      return;
    }
    final List<DomNode> nodes = childNodes();

    final DomNode firstParent = children[0].parent();
    // Example: parent P holds [a, b, c] and addChildren(0, a, b, c) is called. The counts match
    // and the backward loop matches every slot, leaving i at -1. If P held [a, b, c, d], the
    // counts differ and the slow path runs.
    if (firstParent != null && firstParent.childNodeCount() == children.length) {
      List<DomNode> inputChildren = firstParent.childNodes();
      int i = children.length;
      while (i-- > 0) {
        if (children[i] != inputChildren.get(i))
          break;
      }
      if (i == -1) {
        firstParent.empty();
        nodes.addAll(index, Arrays.asList(children));
        i = children.length;
        while (i-- > 0) {
          children[i].parentNode = (Element2) this;
        }
        ((Element2)this).nodelistChanged();
        return;
      }
    }

    // On the slow path, each child first leaves its old parent through setParentNode. If that old
    // parent is this node, the list shrinks before the insert, so index refers to the list after
    // those removals.
    Validator.noNullElements(children);
    for (DomNode child : children) {
      reparentChild(child);
    }
    nodes.addAll(index, Arrays.asList(children));
    ((Element2)this).nodelistChanged();
  }

  /**
   * Serializes through a traversal into a borrowed pooled builder; releaseBuilder returns the
   * pooled builder and yields the text.
   */
  public String outerHtml() {
    StringBuilder accum = StringUtil2.borrowBuilder();
    outerHtml(OutputAccumulator.wrap(accum));
    return StringUtil2.releaseBuilder(accum);
  }

  public void outerHtml(OutputAccumulator accum) {
    NodeTraversor.create(this, accum).traverse(this);
  }

  public abstract void outerHtmlHead(OutputAccumulator accum, Document.OutputSettings out);

  @Override
  public String toString() {
    return outerHtml();
  }

  /**
   * Identity equality. It matches removeChild's remove(Object) fallback, which must find this
   * exact node rather than an equal-looking one.
   */
  @Override
  public boolean equals(Object o) {
    return this == o;
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  public abstract String nodeName();

  public String normalName() {
    return nodeName();
  }

  public String nodeValue() {
    return "";
  }

  public abstract boolean hasAttributes();

  public abstract Attributes attributes();

  /**
   * Returns 0 without calling attributes() when the node reports having no attributes.
   */
  public int attributeSize() {
    return hasAttributes() ? attributes().size() : 0;
  }

  public abstract String baseUriValue();

  public abstract void setBaseUriValue(String baseUri);

  public void setBaseUri(String baseUri) {
    Validator.notNull(baseUri);
    setBaseUriValue(baseUri);
  }

  /**
   * Returns an empty string when the key is absent. Otherwise the attribute value is resolved
   * against baseUriValue() by StringUtil2.resolve.
   */
  public String absUrl(String attributeKey) {
    Validator.notEmpty(attributeKey);
    if (hasAttributes() && attributes().hasKey(attributeKey))
      return StringUtil2.resolve(baseUriValue(), attributes().get(attributeKey));
    return "";
  }

  /**
   * The "abs:" prefix is handled only when the literal key has an empty value. In that case the
   * rest of the key is resolved as an absolute URL through absUrl.
   */
  public String attr(String attributeKey) {
    Validator.notNull(attributeKey);
    if (!hasAttributes())
      return "";

    String val = attributes().get(attributeKey);
    if (val.length() > 0)
      return val;
    else if (attributeKey.startsWith("abs:"))
      return absUrl(attributeKey.substring("abs:".length()));
    else return "";
  }

  /**
   * For "abs:key", returns true when key exists and resolves to a non-empty URL. Otherwise it
   * falls back to checking the literal key.
   */
  public boolean hasAttr(String attributeKey) {
    Validator.notNull(attributeKey);
    if (!hasAttributes())
      return false;

    if (attributeKey.startsWith("abs:")) {
      String key = attributeKey.substring("abs:".length());
      if (attributes().hasKey(key) && !absUrl(key).isEmpty())
        return true;
    }
    return attributes().hasKey(attributeKey);
  }

  /**
   * Normalizes the key with the owning document's parser settings, or with Normalizer.htmlDefault
   * when the node is detached, then stores it through put.
   */
  public DomNode attr(String attributeKey, String attributeValue) {
    final Document owner = ownerDocument();
    final Normalizer normalizer = (owner != null ? owner.parser().settings() : Normalizer.htmlDefault);
    final String normalizedKey = normalizer.normalizeAttribute(attributeKey);
    attributes().put(normalizedKey, attributeValue);
    return this;
  }

  /**
   * Checks this node first, then walks up the parents. Returns null when there is no Document
   * ancestor.
   */
  public Document ownerDocument() {
    DomNode node = this;
    while (node != null) {
      if (node instanceof Document)
        return (Document) node;
      node = node.parentNode;
    }

    return null;
  }

  /**
   * A node without a parent counts as its own first sibling.
   */
  public DomNode firstSibling() {
    return parentNode != null ? parentNode.firstChild() : this;
  }

  public DomNode firstChild() {
    if (childNodeCount() == 0)
      return null;
    return childNodes().get(0);
  }

  /**
   * Moves in so that it sits just before this node. in is removed first when it shares this node's
   * parent, so siblingIndex() is read from the list without in.
   */
  public DomNode before(DomNode in) {
    Validator.notNull(in);
    Validator.notNull(parentNode);
    if (in.parentNode == parentNode)
      in.remove2();
    parentNode.addChildren(siblingIndex(), in);
    return this;
  }

  public void replaceWith(DomNode in) {
    Validator.notNull(in);

    if (parentNode == null) {
      parentNode = in.parentNode;
    }
    Validator.notNull(parentNode);

    parentNode.replaceChild(this, in);
  }

  /**
   * Puts in at out's position. in is detached from its old parent before out's index is read, so
   * the index reflects the list without in. out is left with no parent.
   */
  public void replaceChild(DomNode out, DomNode in) {
    Validator.isTrue(out.parentNode == this);
    Validator.notNull(in);

    if (out == in) return;
    if (in.parentNode != null)
      in.parentNode.removeChild(in);

    final int index = out.siblingIndex();
    childNodes().set(index, in);
    in.parentNode = (Element2) this;
    in.setSiblingIndex(index);
    out.parentNode = null;

    ((Element2)this).childList.invalidate();
  }

  public void remove2() {
    if (parentNode != null)
      parentNode.removeChild(this);
  }

  /**
   * Removes by index when the parent's indices are valid. Otherwise it removes by object, which
   * finds the node through identity equals.
   */
  public void removeChild(DomNode out) {
    Validator.isTrue(out.parentNode == this);
    if (((Element2)this).hasValidChildIndex())
      childNodes().remove(out.siblingIndex);
    else
      childNodes().remove(out);
    ((Element2)this).nodelistChanged();
    out.parentNode = null;
  }

  public abstract DomNode empty();

  /**
   * Detaches the node from its current parent before linking the new one, so a node never stays in
   * two child lists.
   */
  public void setParentNode(DomNode parentNode) {
    Validator.notNull(parentNode);
    if (this.parentNode != null)
      this.parentNode.removeChild(this);
    this.parentNode = (Element2) parentNode;
  }

  public void setSiblingIndex(int siblingIndex) {
    this.siblingIndex = siblingIndex;
  }

  public DomNode traverse(NodeVisitor nodeVisitor) {
    Validator.notNull(nodeVisitor);
    nodeVisitor.traverse(this);
    return this;
  }

  public DomNode filter(NodeFilter nodeFilter) {
    Validator.notNull(nodeFilter);
    nodeFilter.traverse(this);
    return this;
  }

  public void reparentChild(DomNode child) {
    child.setParentNode(this);
  }

  /**
   * Copies the subtree breadth-first without recursion. Each dequeued clone has every entry in its
   * child list replaced by a clone of that entry, and each new clone is queued in turn.
   */
  @Override
  public DomNode clone() {
    DomNode thisClone = doClone(null);

    final LinkedList<DomNode> nodesToProcess = new LinkedList<>();
    nodesToProcess.add(thisClone);

    while (!nodesToProcess.isEmpty()) {
      DomNode currParent = nodesToProcess.remove();
      int size = currParent.childNodeCount();
      for (int i = 0; i < size; i++) {
        List<DomNode> childNodes = currParent.childNodes();
        DomNode childClone = childNodes.get(i).doClone(currParent);
        childNodes.set(i, childClone);
        nodesToProcess.add(childClone);
      }
    }
    return thisClone;
  }

  /**
   * Shallow-copies this node and sets its parent and index. A detached root clone that is not a
   * Document is attached to a shallow clone of the owner document. This lets ownerDocument() on
   * the copy still find a document and its parser settings without copying the whole tree.
   */
  public DomNode doClone(DomNode parent) {
      DomNode clone;
      try {
          clone = (DomNode) super.clone();
      } catch (CloneNotSupportedException e) {
          ExceptionRethrower.rethrow(e);
          return null;
      }

      clone.parentNode = (Element2) parent;
      // A clone with a parent keeps the original's position; a root clone gets index 0.
      clone.siblingIndex = parent == null ? 0 : siblingIndex();
      if (parent == null && !(this instanceof Document)) {
          final Document doc = ownerDocument();
          if (doc != null) {
              Element2 docClone = doc.shallowClone();
              clone.parentNode = docClone;
              docClone.childNodes().add(clone);
          }
      }

      return clone;
  }
}
