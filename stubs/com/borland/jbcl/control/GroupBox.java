// Stand-in for JBuilder's control library (com.borland.jbcl), which no registry serves: written
// from its callers in this project.
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel framed by a titled border.
 */
public class GroupBox extends JPanel {

	public GroupBox() {
		setLabel("");
	}

	public void setLabel(String label) {
		setBorder(BorderFactory.createTitledBorder(label));
	}
}
