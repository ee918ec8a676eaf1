/*
 * Builds the ontology browser: a root named "ontologies" with one lazily loading DynamicTreeNode
 * for each index entry from the XktClient. The tree is wrapped in a SampleTreeModel and drawn with
 * a SampleTreeCellRenderer. Deeper levels come from DynamicTreeNode.loadChildren as rows are
 * expanded. The create and new methods build standalone nodes of each kind, colored and iconed
 * like the ones loadChildren makes.
 */
package br.usp.talkagent.ide;

import br.usp.talkagent.kb.XktClient;
import br.usp.talkagent.kb.objects.ozConceptImpl;

import java.awt.Color;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class OntologyTree
{
	/**
	 * An empty placeholder until buildTree replaces it; selection queries before that act on this
	 * placeholder.
	 */
	private JTree ontologyTree = new JTree();
	/**
	 * Null until buildTree assigns it.
	 */
	public DefaultTreeModel treeModel;
	private XktClient xktc;
	
	public OntologyTree(XktClient xktc)
	{
		this.xktc = xktc;
	}
	
	public DefaultMutableTreeNode nodeAddChildren(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) 
	{
	    parent.add(child);
	    return child;
	}	
	
	public DefaultMutableTreeNode createNewNode(String name)
	{
		// The null font leaves font choice to the renderer.
		return new DynamicTreeNode( new NodeData (null,Color.black,name) );
	}

	public DefaultMutableTreeNode createConceptNode(String name)
	{
		NodeData ndata = new NodeData(null,Color.BLACK,name);
		Icon ic = new ImageIcon("../ide/images/concept.gif");
		ndata.setIcon(ic);
		DynamicTreeNode nd = new DynamicTreeNode(ndata);
		return nd;
	}
	
	public DefaultMutableTreeNode createComponentNode(String name)
	{
		NodeData ndata = new NodeData(null,Color.GRAY,name,"-","Component");
		Icon ic = new ImageIcon("../ide/images/component.gif");
		ndata.setIcon(ic);
		DynamicTreeNode nd = new DynamicTreeNode(ndata);
		return nd;
	}
	
	public DefaultMutableTreeNode newAssertionNode(String name)
	{
		return new DynamicTreeNode( new NodeData (null,Color.red,name) );
	}

	public DefaultMutableTreeNode newComponentNode(String name)
	{
		return new DynamicTreeNode( new NodeData (null,Color.green,name) );
	}

	public DefaultMutableTreeNode getSelectedNode() 
	{
		TreePath selPath = ontologyTree.getSelectionPath();
	    if (selPath != null) 
	    {
	     return  (DefaultMutableTreeNode) selPath.getLastPathComponent();
	    }
	    else 
	    {
	     return null;
	    }
	}
	
	public DefaultMutableTreeNode lastItem()
	{
	    TreePath selPath = ontologyTree.getSelectionPath();
	    if (selPath != null)
	    {
	        DefaultMutableTreeNode LastItem = (DefaultMutableTreeNode) selPath.getLastPathComponent();
	        return LastItem;
	    }
	    else
	    	return null;
	}
	
	public JTree getTree() 
	{
		return ontologyTree;
	}

	public void setTree(JTree ontologyTree) {
		this.ontologyTree = ontologyTree;
	}
	
	
	public void buildTree()
	{
		Vector index = xktc.getIndex();

		// loadChildren recognizes the label "ontologies" and skips the assertion and component
		// lookup for the root.
		DefaultMutableTreeNode root = createNewNode("ontologies");
		System.err.println("IDE - Loading Main Ontology");

		System.err.println(index.size() + " categories");
		for (int i=0; i<index.size(); i++)
		{
			ozConceptImpl idx = (ozConceptImpl) index.elementAt(i);
			String item = idx.getID();
			// The child count arrives as a string; a non-numeric value makes parseInt throw
			// NumberFormatException and aborts the build.
			int cdn = Integer.parseInt(xktc.getNumberOfChildren(item));
			String nd = cdn + " items";
			// Top-level nodes keep NodeData's default icon, and their tooltip reads like "12
			// items".
			NodeData data = new NodeData(Color.black, item, nd);
			DynamicTreeNode newNode = new DynamicTreeNode(data);
			root.add(newNode);
		}
	    treeModel = new SampleTreeModel(root);
	    // A new JTree instance is created here, so callers must fetch getTree after buildTree to
	    // see the built tree.
	    ontologyTree = new JTree(treeModel);
	    ontologyTree.setCellRenderer(new SampleTreeCellRenderer());
	    // A non-positive row height makes JTree ask the renderer for each row's height, so rows
	    // with different fonts can differ in size.
	    ontologyTree.setRowHeight(-1);
	}
	
	

}
