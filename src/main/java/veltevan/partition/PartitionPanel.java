package veltevan.partition;

import autoraidclass.dataService.BAT;
import autoraidclass.dataService.SASMediaExtent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyLD;
import veltevan.DummySAS;
import veltevan.MainFrame;
import veltevan.view.ColorfulJTable;

import tool.Tool;

/**
 * Lists the virtual partitions of a pool, or the pieces of an LD or LV (the pool extents on it
 * and its free space). A selection change is passed on to the linked dialog.
 */
public class PartitionPanel extends JPanel {
	MainFrame mainFrame;
	PartitionDlg partitionDlg;
	DummySAS sas;
	DummyLD ldLv;
	ArrayList vvs = new ArrayList();
	DefaultTableModel tableModel = new DefaultTableModel() {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	JTable jTablePartition = new ColorfulJTable();
	JScrollPane jScrollPane = new JScrollPane(jTablePartition);

	public PartitionPanel(PartitionDlg partitionDlg, MainFrame mainFrame) {
		this.partitionDlg = partitionDlg;
		this.mainFrame = mainFrame;
		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		tableModel.setColumnIdentifiers(mainFrame.getProperty("tablePartition_columns").split(","));
		jTablePartition.setModel(tableModel);
		jTablePartition.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTablePartition.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (partitionDlg != null) partitionDlg.notifySelectChange();
			}
		});
		jScrollPane.setPreferredSize(new Dimension(600, 150));
		setLayout(new BorderLayout());
		add(jScrollPane, BorderLayout.CENTER);
	}

	public void setPartition(DummySAS sas) {
		this.sas = sas;
		this.ldLv = null;
		refreshPartition();
	}

	public void setPartition(DummyLD ldLv) {
		this.ldLv = ldLv;
		this.sas = null;
		refreshPartition();
	}

	public void setPartitionDlg(PartitionDlg partitionDlg) {
		this.partitionDlg = partitionDlg;
	}

	/**
	 * 0 shows the list only; any other value lets a partition be selected.
	 */
	public void setModifiable(int modifiable) {
		jTablePartition.setRowSelectionAllowed(modifiable != 0);
	}

	public void setSelectedIndex(int index) {
		if (index < jTablePartition.getRowCount()) jTablePartition.setRowSelectionInterval(index, index);
	}

	/**
	 * Reads the partitions from the device again: name, size and whether it is mapped for each
	 * virtual partition, or pool and size of each extent on the drive, then its free space.
	 */
	public void refreshPartition() {
		tableModel.setRowCount(0);
		vvs.clear();
		if (sas != null) {
			vvs.addAll(sas.realSAS.getVirtualPartitionVV());
			for (int i = 0; i < vvs.size(); i++) {
				BAT bat = (BAT) vvs.get(i);
				tableModel.addRow(new Object[] { bat.getName(), Tool.getSizeUnitString(bat.getSize()),
						bat.isMapped() ? mainFrame.getProperty("partitionPanel_mapped") : "" });
			}
		} else if (ldLv != null) {
			ArrayList mes = ldLv.realLD.getMediaExtents();
			for (int i = 0; i < mes.size(); i++) {
				SASMediaExtent me = (SASMediaExtent) mes.get(i);
				tableModel.addRow(new Object[] { me.getSASIdString(),
						Tool.getSizeUnitString(me.getMediaExtentSize()), "" });
			}
			tableModel.addRow(new Object[] { mainFrame.getProperty("partitionPanel_free"),
					Tool.getSizeUnitString(ldLv.realLD.getFreeSize()), "" });
		}
		if (partitionDlg != null) partitionDlg.notifySelectChange();
	}

	/**
	 * The selected virtual partition; null when none is selected or a drive is listed.
	 */
	public BAT getSelectedVV() {
		int row = jTablePartition.getSelectedRow();
		return row < 0 || row >= vvs.size() ? null : (BAT) vvs.get(row);
	}
}
