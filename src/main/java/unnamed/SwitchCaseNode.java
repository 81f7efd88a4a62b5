/*
 * Tree node for one case of a switch: a labelled case when caseLabel is set, or the default case
 * when it is null. It reports two children, the label and a 0/1 flag, and renders as "#case" plus
 * the label, or as "#default".
 */
package unnamed;

public final class SwitchCaseNode extends Node {

    public EvaluationScope caseLabel;

    public SwitchCaseNode(EvaluationScope caseLabel, Parent parent) {
        this.caseLabel = caseLabel;
        setParent(parent);
    }

    @Override
    public String getCaseName() {
        if (caseLabel != null) {
            return "#case";
        }
        return "#default";
    }

    @Override
    public int getChildCount() {
        // Fixed at two to match the indexes getChildKind and getChildValue handle; any other index
        // goes to UnreachableCode.report and yields null.
        return 2;
    }

    @Override
    public ChildType getChildKind(int index) {
        switch (index) {
            case 0:
                return ChildType.VALUE;
            case 1:
                return ChildType.FLAG;
            default:
                UnreachableCode.report();
                return null;
        }
    }

    @Override
    public Object getChildValue(int index) {
        switch (index) {
            case 0:
                return caseLabel;
            case 1:
                // 0 marks a labelled case and 1 the default case, mirroring getCaseName.
                return caseLabel != null ? 0 : 1;
            default:
                UnreachableCode.report();
                return null;
        }
    }

    @Override
    public Node[] getChildren(ConfigHolder configHolder) {
        return childNodes();
    }

    /**
     * When forTree is true, wraps the name in angle brackets and appends the closing text, e.g. a
     * label printing as x gives "<#case x>" followed by closingText().
     */
    @Override
    public String toDisplayString(boolean forTree) {
        StringBuilder builder = new StringBuilder();
        if (forTree) {
            builder.append('<');
        }
        builder.append(getCaseName());
        if (caseLabel != null) {
            builder.append(' ');
            builder.append(caseLabel.asString());
        }
        if (forTree) {
            builder.append('>');
            builder.append(closingText());
        }
        return builder.toString();
    }

}
