/*
 * Pre-order depth-first iterator over the subtree rooted at the start node, yielding only nodes of
 * elementType and including the start itself. hasNext and next both call advance, which computes
 * one look-ahead item and caches it in nextItem until next hands it out. After remove detaches the
 * current node, the walk resumes from the node visited before it.
 */
package unnamed;

import java.util.Iterator;

public class TreeNodeIterator<T extends DomNode> implements Iterator<T> {
   public final Class<T> elementType;
   /**
    * The last node returned by next, or the start node before the first call; the walk continues
    * from here.
    */
   public DomNode current;
   public DomNode root;
   public T nextItem;
   public DomNode previous;
   /**
    * The parent of current at the time it was returned, used to detect that current has since been
    * detached.
    */
   public DomNode currentParent;

   public TreeNodeIterator(DomNode start, Class<T> elementType) {
      Preconditions.notNull(start);
      Preconditions.notNull(elementType);
      this.elementType = elementType;
      this.reset(start);
   }

   // Depth-first walk from the current node, staying inside the root's subtree
   public final T findNext() {
      DomNode node = this.current;
      do {
         // Example: root R with children A (which has child B) and C gives R, A, B, C. From B,
         // which has no child or sibling, the walk climbs to A and takes its sibling C; from C it
         // climbs to R and stops.
         if (node.childNodeCount() > 0) {
            node = node.childNode(0);
         } else if (this.root.equals(node)) {
            node = null;
         } else if (node.nextSibling() != null) {
            node = node.nextSibling();
         } else {
            do {
               node = node.parent();
               // Climbing stops at the root or at the top of the tree, so nodes outside the root's
               // subtree are never visited.
               if (node == null || this.root.equals(node)) {
                  return null;
               }
            } while (node.nextSibling() == null);
            node = node.nextSibling();
         }

         if (node == null) {
            return null;
         }
      } while (!this.elementType.isInstance(node));

      return (T) node;
   }

   public final void advance() {
      // A look-ahead already computed is kept, so repeated hasNext calls do not move the walk.
      if (this.nextItem != null) {
         return;
      }

      // The current node was removed from the tree; continue from the one visited before it
      if (this.currentParent != null && !this.current.hasParent()) {
         this.current = this.previous;
      }

      // Stays null once the walk is exhausted.
      this.nextItem = this.findNext();
   }

   @Override
   public T next() {
      this.advance();
      if (this.nextItem == null) {
         // Exhaustion is reported through IteratorUtils.throwNoSuchElement.
         IteratorUtils.throwNoSuchElement();
         return null;
      } else {
         // Remembered so that advance can fall back to it if the node returned now is removed.
         this.previous = this.current;
         DomNode item = this.nextItem;
         this.current = item;
         this.currentParent = item.parent();
         T result = this.nextItem;
         // Cleared so the next call computes a new look-ahead.
         this.nextItem = null;
         return result;
      }
   }

   public void reset(DomNode start) {
      // The start is returned first only if it matches elementType; otherwise it only anchors the
      // walk.
      if (this.elementType.isInstance(start)) {
         this.nextItem = (T) start;
      }

      this.previous = start;
      this.current = start;
      this.root = start;
      this.currentParent = start.parent();
   }

   @Override
   public boolean hasNext() {
      this.advance();
      return this.nextItem != null;
   }

   @Override
   public void remove() {
      // Detaches the node last returned by next; the following advance notices that it has no
      // parent and resumes from previous.
      this.current.remove2();
   }
}
