/*
 * Abstract named node; hasParent is true whenever getParent returns non-null.
 */
package unnamed;

public abstract class TreeNode2 {
    public abstract String getName();

    public abstract TreeNode2 getParent();

    public boolean hasParent() {
        return getParent() != null;
    }
}
