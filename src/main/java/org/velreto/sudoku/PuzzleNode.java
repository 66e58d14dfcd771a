/*
 * Tree node that carries a label plus an optional icon and font for the puzzle tree. When no icon
 * was set, getIcon falls back to the look-and-feel file icon for a childless node and the
 * directory icon for a node with children. getFont stays null until setFont is called.
 */
package org.velreto.sudoku;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class PuzzleNode
	extends	    DefaultMutableTreeNode
	implements  TreeNode {

    private boolean	leaf = false;
    private Icon	icon = null;
    private Font	font = null;
    
    public 
    PuzzleNode(String name) {
	super(name);
    }
    
    public 
    PuzzleNode(String name, boolean leaf) {
	super(name);
	this.leaf = leaf;
    }
    
    public
    PuzzleNode(String name, boolean leaf, Icon icon) {
	super(name);
	this.leaf = leaf;
	this.icon = icon;
    }
    
    public Icon 
    getIcon() {
	if(icon != null)
	    return icon;
	else
	    return isLeaf() ? 
		UIManager.getIcon("FileView.fileIcon") :
		UIManager.getIcon("FileView.directoryIcon");
    }
    
    public void 
    setIcon(Icon icon) {
	this.icon = icon;
    }
    
    public void
    setFont(Font font) {
	this.font = font;
    }
    
    public Font
    getFont() {
	return font;
    }

}


/* end of PuzzleNode.java */
