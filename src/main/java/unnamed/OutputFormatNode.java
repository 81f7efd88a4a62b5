/*
 * Tree node for an #outputformat block: it has one parameter, the scope it names, and its body is
 * just its child nodes.
 */
package unnamed;

import java.io.IOException;

public final class OutputFormatNode extends Node {
    public final EvaluationScope document;

    public OutputFormatNode(Parent parent, EvaluationScope value0) {
        this.document = value0;
        setChildren(parent);
    }

    @Override
    public String getSymbol() {
        return "#outputformat";
    }

    @Override
    public int getParamCount() {
        return 1;
    }

    @Override
    public ChildType getParamRole(int childIndex) {
        // Only index 0 is valid; any other index hits Assert.fail and then yields null if that
        // call returns.
        if (childIndex == 0) {
            return ChildType.VALUE;
        }
        Assert.fail();
        return null;
    }

    @Override
    public Object getParamValue(int i) {
        if (i == 0) {
            return this.document;
        }
        Assert.fail();
        return null;
    }

    @Override
    public boolean isIgnorable(boolean flag) {
        // An empty block counts as ignorable, whatever flag is passed.
        return getChildCount() == 0;
    }

    @Override
    public Node[] process(ConfigHolder context) throws EvalException, IOException {
        // Processing just hands the children back for the caller to run.
        return getChildren();
    }

    @Override
    public String describe(boolean canonical) {
        if (canonical) {
            // For example, a scope named "x" renders as <#outputformat "x">, then the children's
            // markup, then the closing tag.
            return "<" + getSymbol() + " \"" + this.document.getName() + "\">" + getChildrenMarkup() + "</" + getSymbol() + ">";
        }
        return getSymbol();
    }
}
