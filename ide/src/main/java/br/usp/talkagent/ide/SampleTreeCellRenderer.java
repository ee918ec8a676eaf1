package br.usp.talkagent.ide;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a node of the ontology tree from its NodeData: text, font, colour, icon and
 * tool tip, on the selection colour when it is selected.
 */
public class SampleTreeCellRenderer extends JLabel implements TreeCellRenderer
{
	public SampleTreeCellRenderer()
	{
		// A JLabel is transparent by default; without this the background set below is never
		// painted.
		setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Every node must carry NodeData as its user object, or this cast throws.
		NodeData data = (NodeData) ((DefaultMutableTreeNode) value).getUserObject();
		setText(data.string());
		setFont(data.getFont());
		setForeground(data.getColor());
		setIcon(data.getIcon());
		setToolTipText(data.getToolTipText());
		setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
		// One label is reused for every row, so each property is set on every call.
		return this;
	}
}
