package br.usp.talkagent.ide;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The model of the ontology tree.
 */
public class SampleTreeModel extends DefaultTreeModel
{
	/**
	 * With this constructor a node with no children is shown as a leaf.
	 */
	public SampleTreeModel(TreeNode newRoot)
	{
		super(newRoot);
	}
}
