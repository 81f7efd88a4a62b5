/*
 * Exposes an XML processing instruction as a string value: its data is the string, and its target
 * is part of the node name.
 */
package unnamed;

import org.w3c.dom.ProcessingInstruction;

public class ProcessingInstructionNode extends NodeWrapper implements StringValue
{

	public ProcessingInstructionNode(ProcessingInstruction value)
	{
		super(value);
	}

	@Override
	public boolean isEmpty()
	{
		// Reports empty no matter what data the processing instruction holds.
		return true;
	}

	@Override
	public String getAsString()
	{
		return ((ProcessingInstruction)node).getData();
	}

	@Override
	public String getNodeName() {
		// Example: target "xml-stylesheet" gives the node name "@pi$xml-stylesheet".
		return "@pi$" + ((ProcessingInstruction)node).getTarget();
	}
}
