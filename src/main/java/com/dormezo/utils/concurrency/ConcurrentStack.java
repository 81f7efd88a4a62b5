package com.dormezo.utils.concurrency;

import java.util.concurrent.atomic.AtomicReference;

/**
 * This class is a representation of a concurrent stack (Last-In-First-Out) queue<br>
 * this implementation preserves the built-in AtomicReference atomicity (using the "compareAndSet" method)<br>
 *
 * @param <T> The type of items stored in the queue
 */

public class ConcurrentStack<T> {
  /**
   * A null head means the stack is empty. Each node links to the one pushed before it.
   */
  private final AtomicReference<StackNode<T>> head = new AtomicReference<>();

  /**
   * Clears the stack, i.e. - deletes all the elements present in the stack<br>
   * Note: different threads might already possess "old" references of the now-cleared elements, but new threads which retrieve an element from the cleared stack will not receive<br>
   * an old reference
   */
  public void clear() {
    // A get() already inside its retry loop may still return an item from the cleared chain.
    head.set(null);
  }

  /**
   * Attempts to get the top item from the stack ("pop")
   *
   * @return an item from the stack or {@code null} if the queue is empty
   */
  public T get() {
    StackNode<T> oldHead;
    StackNode<T> pushedNode;
    do {
      // The head is read again on every retry. A null result cannot be told apart from a stored
      // null item.
      if((oldHead = head.get()) == null) {
        return null;
      }
      pushedNode = oldHead.next;
    } while(!head.compareAndSet(oldHead, pushedNode));

    return oldHead.item;
  }

  /**
   * Checks if the stack is empty
   *
   * @return {@code true} if the queue is empty, {@code false} otherwise
   */
  public boolean isEmpty() {
    return head.get() == null;
  }

  /**
   * Gets the {@code atomically assured} item at the top of the stack without consuming it
   *
   * @return The {@code atomically assured} item at the top of the stack or {@code null} in case the stack is empty
   */
  public T peek() {
    StackNode<T> oldHead = head.get();
    return oldHead == null ? null : oldHead.item;
  }

  /**
   * Puts an item on the stack
   *
   * @param item The item to be stored on the top of the stack
   */
  public void put(T item) {
    StackNode<T> oldHead;
    StackNode<T> newNode = new StackNode<>(item);
    do {
      oldHead = head.get();
      // The link is set again on every retry because the head may have changed, and it is set
      // before the node is published by the swap.
      newNode.next = oldHead;
    }
    while(!head.compareAndSet(oldHead, newNode));
  }

  /**
   * Counts the current elements in the stack
   *
   * @return The amount of elements in the stack or 0 if its empty
   */
  public int size() {
    int size = 0;
    StackNode<T> node = head.get();
    // Walks whatever chain is visible at that moment, so concurrent puts or gets can make the
    // count stale. Null items are not counted.
    if(node != null) {
      if(node.item != null) {
        size++;
      }
      while((node = node.next) != null) {
        if(node.item != null) {
          size++;
        }
      }
    }
    return size;
  }

  private static class StackNode<SS> {
    final SS item;
    StackNode<SS> next = null;

    public StackNode(SS item) {
      this.item = item;
    }
  }
}
