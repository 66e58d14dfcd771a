package org.velreto.sudoku;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws each PuzzleNode with its own icon and, where set, its own font.
 */
public class PuzzleTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component
    getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				 boolean leaf, int row, boolean hasFocus) {
	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	PuzzleNode node = (PuzzleNode)value;
	setIcon(node.getIcon());
	setFont(node.getFont() != null ? node.getFont() : tree.getFont());
	return this;
    }
}
