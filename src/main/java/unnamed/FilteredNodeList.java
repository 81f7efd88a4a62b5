/*
 * Node list that can be called like a method to narrow itself to the nodes whose names appear
 * among the arguments, matching namespaced nodes through NameMatcher.
 */
package unnamed;

import java.util.List;

public class FilteredNodeList extends NodeListModel implements MethodModel
{
    public Context2 env;
    
    public FilteredNodeList(final Context2 env) {
        super(Wrappers.DEFAULT);
        this.env = env;
    }
    
    public Object select(final List list) throws ModelException {
        // With no names there is nothing to filter, so this same list is returned rather than a
        // copy.
        if (list == null || list.isEmpty()) {
            return this;
        }
        final FilteredNodeList filteredNodeList = new FilteredNodeList(this.env);
        for (int i = 0; i < this.size(); ++i) {
            final NodeModel node = (NodeModel)this.get(i);
            final String nodeName = node.getNodeName();
            final String namespaceUri = node.getNamespaceUri();
            // Namespaced nodes are resolved by NameMatcher with the environment, while others need
            // an exact name; the break adds a node only once when several names match.
            if (namespaceUri != null) {
                int j = 0;
                while (j < list.size()) {
                    if (NameMatcher.matches((String)list.get(j), nodeName, namespaceUri, this.env)) {
                        filteredNodeList.addNode(node);
                        break;
                    }
                    else {
                        ++j;
                    }
                }
            }
            else if (list.contains(nodeName)) {
                filteredNodeList.addNode(node);
            }
        }
        return filteredNodeList;
    }
}
