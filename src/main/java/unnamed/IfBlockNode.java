/*
 * Container for an if / elseif / else chain whose branches are IfBranchNode children. process
 * walks the branches in insertion order and returns the body of the first branch whose condition
 * holds or is absent. A container with a single branch is replaced by that branch when unwrapped.
 */
package unnamed;

import java.io.IOException;

public final class IfBlockNode extends Node {
    public IfBlockNode(IfBranchNode branchNode) {
        super.initChildren(1);
        this.addBranch(branchNode);
    }

    @Override
    public String getTagName() {
        return "#if-#elseif-#else-container";
    }

    @Override
    public int getChildCount() {
        // Reports no child parameters. The branches are held as node children, not through this
        // accessor, so getChildAt and getChildValue reject every index.
        return 0;
    }

    @Override
    public ChildType getChildAt(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Object getChildValue(int index) {
        throw new IndexOutOfBoundsException();
    }

    /**
     * With a single branch, that branch is unwrapped in place of this container.
     */
    @Override
    public Node unwrapIfSingle(boolean enabled) throws ParseException {
        if (size() == 1) {
            IfBranchNode ifBranchNode = (IfBranchNode) get(0);
            ifBranchNode.resolveIn(getLineNumber(), ifBranchNode, this);
            return ifBranchNode.unwrapIfSingle(enabled);
        }
        return super.unwrapIfSingle(enabled);
    }

    public void addBranch(IfBranchNode branchNode) {
        super.addChild(branchNode);
    }

    @Override
    public Node[] process(ConfigHolder configHolder) throws EvalException, IOException {
        int size = size();
        for (int i = 0; i < size; i++) {
            IfBranchNode ifBranchNode = (IfBranchNode) get(i);
            EvaluationScope evaluationScope = ifBranchNode.condition;
            // visit runs before the condition is evaluated, so each branch that is tested is
            // visited even when its condition is false. For example, with the branches if(false)
            // and else, both are visited and the else body is returned.
            configHolder.visit(ifBranchNode);
            if (evaluationScope == null || evaluationScope.evaluate(configHolder)) {
                return ifBranchNode.getBodyNodes();
            }
        }
        // Null when no branch matched and there is no else branch.
        return null;
    }

    @Override
    public String getCanonicalForm(boolean pDebug) {
        if (pDebug) {
            StringBuilder sb = new StringBuilder();
            int size = size();
            for (int i = 0; i < size; i++) {
                sb.append(((IfBranchNode) get(i)).getCanonicalForm(pDebug));
            }
            sb.append("</#if>");
            return sb.toString();
        }
        return getTagName();
    }
}
