/*
 * Holds what a tree node carries as its user object: the display text, font, color, tooltip, a
 * type tag and an icon. toString, string and getValue all return the same text, so JTree shows it
 * as the label and the tree classes also use it as the node's identifier. Each constructor sets a
 * different subset of fields. Unset fields stay null, except the icon, which starts with a default
 * image.
 */
package br.usp.talkagent.ide;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class NodeData {
    protected Font font;
    protected Color color;
    protected String string;
    private String toolTipText;
    private String Type;
    /**
     * Every instance loads this default from a path relative to the working directory; no
     * constructor replaces it.
     */
    private Icon icon = new ImageIcon("images/Circle_1.gif");

    public Color getColor() {
	return color;
    }

    public Font getFont() {
	return font;
    }

    public NodeData(Font newFont, Color newColor, String newString) {
	font = newFont;
	color = newColor;
	string = newString;
    }

    public NodeData(Font newFont, Color newColor, String newString, String tti) {
	font = newFont;
	color = newColor;
	string = newString;
	toolTipText = tti;
    }

    public NodeData(Font newFont, Color newColor, String newString, String tti, String type) {
	font = newFont;
	color = newColor;
	string = newString;
	toolTipText = tti;
	Type = type;
    }

    public NodeData(Color newColor, String newString, String tti) {
	color = newColor;
	string = newString;
	toolTipText = tti;
    }
    
    /**
     * The form ComponentTree uses: text plus a type tag, with no font, color or tooltip.
     */
    public NodeData(String data, String Type) {
    	string = data;
    	this.Type = Type;
	}

    public void setColor(Color newColor) {
	color = newColor;
    }

    public void setFont(Font newFont) {
	font = newFont;
    }

    public void setString(String newString) {
	string = newString;
    }

    public String string() {
	return string;
    }

    /**
     * DynamicTreeNode uses this text as the concept ID, so changing it with setString changes
     * which concept a node later loads.
     */
    public String toString() {
	return string;
    }

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	public String getValue() {
		return string;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * true sets the concept image; false sets the icon to null, which means no icon rather than
	 * the default.
	 */
	public void ConceptNodeLookAndFeel(boolean triger)
	{
		if (triger){
			Icon ic = new ImageIcon("../ide/images/concept.gif");
			setIcon(ic); 
		}
		else{
			setIcon(null); 
		}
	
	}

	public void AssertionNodeLookAndFeel(boolean triger)
	{
		if (triger){
			Icon ic = new ImageIcon("../ide/images/assertion.gif");
			setIcon(ic); 
		}else{
			setIcon(null); 
		}
	}

	public void ComponentNodeLookAndFeel(boolean triger)
	{
		if (triger){
			Icon ic = new ImageIcon("../ide/images/component.gif");
			setIcon(ic); 
		}else{
			setIcon(null); 
		}
	}

}
