/*
 * Shows the components reported by a CRclient as a Swing tree, and maps a selected method or
 * parameter node back to a CElement. The constructor reads the component list once and shows a
 * tree holding only a root labelled with the count. buildTree then replaces the model with the
 * full hierarchy: component, ancestor, a "Methods:" label, methods, their associated concepts and
 * their parameters. Each node in that hierarchy carries a NodeData with a type tag. getElement
 * depends on that fixed nesting to walk up from a method or parameter node to its component name.
 */
package br.usp.talkagent.ide;

import br.usp.talkagent.component.CElement;
import br.usp.talkagent.component.CRclient;
import br.usp.talkagent.component.CompLink;
import br.usp.talkagent.component.Component;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ComponentTree
{
	private JTree componentTree;
	private CRclient crmc;
	/**
	 * Read once in the constructor; both the root label and buildTree iterate it, and every
	 * element is cast to Component.
	 */
	private Vector components;
	
	public ComponentTree(CRclient crmc)
	{
		this.crmc = crmc;
		components = crmc.getComponentList();
		// Until buildTree runs, the model holds only this root, whose user object is a plain
		// String rather than a NodeData.
		componentTree = new JTree (SetupTreeView());
		componentTree.setFont(new Font ("Monospaced", Font.PLAIN, 12));
		// The cast assumes the tree still uses its default renderer; nulling all three icons makes
		// rows show text only.
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) componentTree.getCellRenderer();
		renderer.setClosedIcon(null);
		renderer.setOpenIcon(null);
		renderer.setLeafIcon(null);
	}
	
	public DefaultMutableTreeNode SetupTreeView()
	{
		String root = "Components (" + components.size() + ")";
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(root);
		return top;
	}

	/**
	 * Returns the node at the end of the current selection, or null when nothing is selected.
	 */
	public DefaultMutableTreeNode lastItem()
	{
	    TreePath selPath = componentTree.getSelectionPath();
	    if (selPath != null)
	    {
	        DefaultMutableTreeNode LastItem = (DefaultMutableTreeNode) selPath.getLastPathComponent();
	        return LastItem;
	    }
	    else
	    	return null;
	}
	
	/**
	 * Returns the child rather than the parent, so callers can keep adding below the node they
	 * just attached.
	 */
	public DefaultMutableTreeNode nodeAddChildren(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) 
	{
	    parent.add(child);
	    return child;
	}

	public void setTreeModel(DefaultTreeModel tm)
	{
	    componentTree.setModel(tm);
	}

	public JTree getTree() 
	{
		return componentTree;
	}

	/**
	 * Later calls to lastItem, setTreeModel and buildTree act on the replacement tree.
	 */
	public void setTree(JTree Tree) {
		this.componentTree = Tree;
	}
	

	/**
	 * Rebuilds the whole model from scratch on each call. For example, a component with methods
	 * m1(p) and m2 gives root, then component, then [Ancestor, Methods: then [m1 then [p], m2]].
	 */
	public void buildTree()
	{
		String root = "Components (" + components.size() + ")";
		DefaultMutableTreeNode tnRoot = new DefaultMutableTreeNode(new NodeData(root,"Root"));
		for (int i=0; i< components.size(); i++)
		{
			Component cpnt = (Component)components.elementAt(i); 
			CompLink cp = cpnt.getComponentInfo();
			NodeData nd = new NodeData(cp.getName(),"component"); 
			DefaultMutableTreeNode cpn = new DefaultMutableTreeNode(nd);
			NodeData anc = new NodeData("Ancestor: " + cp.getAncestor(),"ancestor");
			DefaultMutableTreeNode ancestor = new DefaultMutableTreeNode(anc);
			// Ancestor is child 0 and the "Methods:" label is child 1; getElement relies on
			// methods sitting under that label, two levels below the component.
			cpn.add(ancestor);
			NodeData ndm = new NodeData("Methods:","label");
			DefaultMutableTreeNode label = new DefaultMutableTreeNode(ndm);
			cpn.add(label);
			for (int j=0; j < cp.getNumeberofMethods(); j++)
			{
				// This text, such as "public int size", is what getElement later returns as the
				// method value.
				String value = "public " + cp.getMethod(j).getReturntype() + " " + cp.getMethod(j).getName();
				DefaultMutableTreeNode node = nodeAddChildren(label,new DefaultMutableTreeNode(new NodeData(value,"method")));
				Vector mconcepts = cp.getMethod(j).getAssociatedConcepts();
				// A null concept vector adds no node; an empty vector still adds "Associated
				// Concepts (0)" with no children.
				if (mconcepts != null)
				{
					String mlabel = "Associated Concepts (" + mconcepts.size() + ")";
					NodeData mdata = new NodeData(mlabel, "other");
					mdata.setColor(Color.BLUE);
					DefaultMutableTreeNode mc = new DefaultMutableTreeNode(mdata);
					nodeAddChildren(node,mc);
					for (int l=0; l< mconcepts.size(); l++)
					{
						NodeData mlink = new NodeData((String) mconcepts.elementAt(l),"link");
						mlink.setColor(Color.GREEN);
						nodeAddChildren(mc,new DefaultMutableTreeNode(mlink));
					}
				}
				// Parameters are added after the concepts node, so when concepts exist they are
				// the method's first child.
				for (int k=0; k < cp.getMethod(j).getParametersNumber(); k++)
				{
					// The parameter's toString text becomes both the label and the value
					// getElement reports as the param.
					String data = cp.getMethod(j).getParameter(k).toString();
					NodeData ndata = new NodeData(data,"param"); 
					DefaultMutableTreeNode nparam = nodeAddChildren(node,new DefaultMutableTreeNode(ndata));
					Vector pconcepts = cp.getMethod(j).getParameter(k).getAssociatedConcepts();
					if (pconcepts != null)
					{
						String plabel = "Associated Concepts (" + pconcepts.size() + ")";
						NodeData ndata2 = new NodeData(plabel, "other");
						ndata2.setColor(Color.BLUE);
						DefaultMutableTreeNode pc = new DefaultMutableTreeNode(ndata2);
						DefaultMutableTreeNode ca = nodeAddChildren(nparam,pc);
						for (int m=0; m< pconcepts.size(); m++)
						{
							NodeData plink = new NodeData((String) pconcepts.elementAt(m),"link");
							plink.setColor(Color.GREEN);
							nodeAddChildren(ca,new DefaultMutableTreeNode(plink));
						}
							
					}
				}
			}
			tnRoot.add(cpn);
		}
	    // Replacing the model discards the root-only model set up in the constructor.
	    DefaultTreeModel treeModel = new DefaultTreeModel(tnRoot);
	    setTreeModel(treeModel);
	}
	
	/**
	 * Type tags are compared with == against the same string literals buildTree stores, so only
	 * nodes tagged by those literals match. Component, ancestor, label, concept and link nodes all
	 * yield null.
	 */
	public CElement getElement(DefaultMutableTreeNode node)
	{
		NodeData currel = (NodeData) node.getUserObject();
		CElement el = new CElement();
		if (currel.getType() == "method") 
		{
			el.setType("method");
			el.setMethod(currel.getValue());
			// A method node's parent is the "Methods:" label, and that label's parent is the
			// component node.
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			DefaultMutableTreeNode ncomponent = (DefaultMutableTreeNode)parent.getParent();
			NodeData component = (NodeData)ncomponent.getUserObject();
			el.setComponent(component.getValue());
			return el;
		}
		else
		{
			if (currel.getType() == "param")
			{
				el.setType("param");
				el.setParam(currel.getValue());
				// The walk climbs three levels: parameter, then method, then "Methods:" label,
				// then component.
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
				NodeData methodvalue = (NodeData) parent.getUserObject();
				el.setMethod(methodvalue.getValue());
				DefaultMutableTreeNode nmethod = (DefaultMutableTreeNode)parent.getParent();
				DefaultMutableTreeNode grandparent = (DefaultMutableTreeNode)nmethod.getParent();
				NodeData gparentn = (NodeData)grandparent.getUserObject();
				el.setComponent(gparentn.getValue());
				return el;								
			}
			else
				return null;
		}

	}
	

}
