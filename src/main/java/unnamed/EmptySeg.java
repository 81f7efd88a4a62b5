/*
 * Segment implementation with no members of its own.
 */
package unnamed;

public final class EmptySeg implements Segment
{
}
