// Stand-in for JBuilder's layout library (com.borland.jbcl), which no registry serves: written
// from its callers in this project.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children from top to bottom, each at its preferred height and as wide as the
 * parent less its insets, with a gap above each child.
 */
public class VerticalFlowLayout implements LayoutManager {
	int vgap = 5;

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	Dimension layoutSize(Container parent, boolean preferred) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = vgap;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible()) continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height + vgap;
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top + vgap;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible()) continue;
			int h = c.getPreferredSize().height;
			c.setBounds(insets.left, y, width, h);
			y += h + vgap;
		}
	}
}
