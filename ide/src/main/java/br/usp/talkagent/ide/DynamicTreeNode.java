/*
 * A tree node that fills in its own children from the knowledge-base client IDEform.xktc the first
 * time its child count is requested. The children are one node per child concept, followed by the
 * concept's assertions and component links. Each child gets a NodeData with its own color, tooltip
 * and icon, and is itself a DynamicTreeNode, so deeper levels load the same way on demand. A
 * static initializer builds a shared font table from the system font list. The fields v_childs,
 * s_nodefather and DefaultChildrenCount are static, so every load overwrites the values left by
 * the previous one.
 */
package br.usp.talkagent.ide;

import br.usp.talkagent.component.CElement;
import br.usp.talkagent.kb.Relation;
import br.usp.talkagent.kb.objects.ozAssertion;
import br.usp.talkagent.kb.objects.ozConcept;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class DynamicTreeNode extends DefaultMutableTreeNode {

    /**
     * Static and shared by all nodes; each call to loadChildren overwrites them.
     */
    static int DefaultChildrenCount = 0;
    static String s_nodefather = "";
    static Vector v_childs;

    protected static float nameCount;
    protected static String names[];
    protected static Font fonts[];
    protected static Random nameGen;

    static {
        String[] fontNames = null;
        try {
            // Exceptions are swallowed so that a failure falls back to the fixed name list below.
            fontNames = Toolkit.getDefaultToolkit().getFontList();
        } catch(Exception e) {
        }

        // On this branch fonts is left unset; only the branch below fills it.
        if (fontNames == null || fontNames.length == 0) {
            names = new String[] {
                "Lena Hart",
                "Omar Quill",
                "Nina Vost",
                "Pavel Ruda",
                "Iris Fenn",
                "Oskar Lind",
                "Mira Sol",
                "Tobias Crane",
                "Greta Holm",
                "Felix Marr",
                "Ida Wren",
                "Bruno Falk",
                "Clara Nyx",
                "Emil Stark",
                "Vera Plum",
                "Hugo Brandt",
                "Sara Tull",
                "Leo Kamp",
                "Zoe Marsh"
            };
        } else {
            int fontSize = 12;
            names = fontNames;
            fonts = new Font[names.length];
            int maxCounter = names.length;
            for (int counter = 0; counter < maxCounter; counter++) {
                try {
                    fonts[counter] = new Font(fontNames[counter], Font.PLAIN, 
                                              fontSize);
                } catch (Exception e) {
                    fonts[counter] = null;
                }
                // This cycles the sizes through 12, 14, 16, 18, 20 and 22 and back to 12. For
                // example, 22 gives (22+2-12)%12+12 = 0+12 = 12.
                fontSize = (fontSize + 2 - 12) % 12 + 12;
            }
        }
        // Kept as a float so that nextFloat()*nameCount scales straight to an index in [0,
        // length).
        nameCount = names.length;

        nameGen = new Random(System.currentTimeMillis());
    }

    // True once the children of this node have been loaded.
    protected boolean hasLoaded;
    
    public DynamicTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * JTree asks for the child count when it renders or expands a row, so children are fetched on
     * first demand. hasLoaded is set only at the end of loadChildren.
     */
    public int getChildCount() {
        if (!hasLoaded) {
            loadChildren();
        }
        return super.getChildCount();
    }

    /**
     * Loads the child concepts, assertions and component links of this node's concept.
     */
    protected void loadChildren() {
    	// ct holds the index of the most recently inserted valid concept; assertions and links are
    	// placed relative to it.
    	int ct = 0;
    	boolean haschildren = false;
    	System.out.println(">>" + toString());
		// The node's label text (NodeData.toString) serves as the concept ID for every lookup
		// below.
		s_nodefather = toString();
    	try 
    	{
    		// Failures are printed, not rethrown, and loading continues with whatever v_childs
    		// holds.
    		v_childs = IDEform.xktc.getChildrenVector(s_nodefather);
    		if (v_childs != null ) DefaultChildrenCount = v_childs.size();
    	}
		catch(Exception e) { 
			e.printStackTrace();
			}
		
		Font font = fonts[0];

		if (v_childs != null)
		{
			Iterator iterator = v_childs.iterator();
			int counter = 0;

		    while (iterator.hasNext() ) 
		    {
		        Color color;
		        int randomIndex = (int)(nameGen.nextFloat() * nameCount);
		        // Each element must be an ozConcept; only its ID is kept, and the full concept is
		        // fetched again by ID.
		        String item = ( (ozConcept)iterator.next()).getID();
		        ozConcept cpt = IDEform.xktc.getConcept(item);
		        if (cpt != null) { 
					color = Color.black;
					// The tooltip reads like "3 items \n2 assertions" for a concept with three
					// children and two assertions.
					String nd = IDEform.xktc.getNumberOfChildren(item) + " items \n";
					int na = cpt.getNumberOfAssertions();
					int nc = cpt.getComponetLinks().size();
					nd += na + " assertions";
					NodeData data = new NodeData(font, color, item, nd);
					Icon ic = new ImageIcon("../ide/images/concept.gif");
					data.setIcon(ic); 
					DynamicTreeNode newNode = new DynamicTreeNode(data);
					
					ct = counter;
					// Valid concepts fill consecutive positions 0, 1, 2, and so on.
					insert(newNode, counter);
					haschildren = true;
					counter++;
					
					
			    }
		        else{
					// An unknown ID becomes a red node labelled "!id!". counter is not advanced,
					// so the next insert at the same index goes in front of this node. haschildren
					// then follows whichever child was processed last.
					String nd = "!" + item + "!";
					NodeData data = new NodeData(font, Color.RED, nd, nd);
					DynamicTreeNode newNode = new DynamicTreeNode(data);
					insert(newNode, counter);
					haschildren = false;
					System.err.println("WARNING@IDE - Trying to get invalid concept " + item);
		        }
		    }
		}
		
		// Assertions and component links of the concept itself
		
		if ( !s_nodefather.equalsIgnoreCase("ontologies"))
		{
			ozConcept cpt = IDEform.xktc.getConcept(s_nodefather);
			int na = 0;
			int nc = 0;
			Vector Assertions = null;
			Vector Components = null;
			// When the concept is missing, na and nc stay 0 and both loops below are skipped.
			if (cpt != null)
			{
						na = cpt.getNumberOfAssertions();
						Assertions = cpt.getAssertions();
						Components = cpt.getComponetLinks();
						nc = Components.size();
			}
			
					// Loading Assertions
					
					for (int i=0; i<na; i++)
					{
						ozAssertion ozA = (ozAssertion) Assertions.elementAt(i);
						if (ozA != null)
						{
							String assertion = ozA.getType();
							Relation rl = ozA.getvalue();
							assertion += ":" + rl.getType();
							assertion += ":" + rl.getValue().toString();
							NodeData dataAst = new NodeData(font, Color.BLUE, assertion, "-");
							Icon ic = new ImageIcon("../ide/images/assertion.gif");
							dataAst.setIcon(ic); 
							DynamicTreeNode newNode = new DynamicTreeNode(dataAst);
							
							// Every insert uses the same index, which pushes earlier ones down.
							// With concepts at 0 and 1 (ct=1), assertions A1 and A2 end up ordered
							// c0, c1, A2, A1.
							if (haschildren) 
							insert(newNode, ct + 1);
							else
							insert(newNode, ct);
						}	
					}
					// Loading Components
					
					for (int i=0; i<nc; i++)
					{
						CElement cel = (CElement) Components.elementAt(i);
						if (cel != null)
						{
							// The label is component:method, with ":param" appended only when a
							// parameter is set.
							String ndata = cel.getComponent() + ":" + cel.getMethod();
							if (cel.getParam() != null) ndata += ":" + cel.getParam();
							NodeData dataComp = new NodeData(font, Color.GRAY, ndata, "-", "Component");
							Icon ic = new ImageIcon("../ide/images/component.gif");
							dataComp.setIcon(ic); 
							DynamicTreeNode newNode = new DynamicTreeNode(dataComp);
							if (haschildren)
							insert(newNode,ct + 1);
							else
							insert(newNode,ct);
						}
					}
		}
        hasLoaded = true;
	}

    /**
     * Every node reports itself as a non-leaf, so each row shows an expand handle before its
     * children have been loaded.
     */
    public boolean isLeaf() {
        return false;
    }
}
