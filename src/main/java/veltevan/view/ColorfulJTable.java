package veltevan.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose unselected rows alternate between the table background and a light blue.
 */
public class ColorfulJTable extends JTable {
	static Color alternateRowColor = new Color(232, 240, 250);

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (!isRowSelected(row)) c.setBackground(row % 2 == 0 ? getBackground() : alternateRowColor);
		return c;
	}
}
