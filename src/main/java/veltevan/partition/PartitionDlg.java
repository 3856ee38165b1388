/*
 * Modal Swing dialog that lists the virtual partitions (VVs) of a pool, logical drive or logical
 * volume in a PartitionPanel, and lets the user create, rename/expand or delete them. The Create,
 * Configure and Delete buttons reach their handlers through small adapter listener classes. Each
 * handler collects input through DialogMultiInput, validates it, and shows the main frame's
 * progress message. It then runs the device operation on a SwingWorker, which refreshes the panel
 * and hides the progress message when done. The constructors must run jbInit before handing the
 * object to the panel and packing, because pack sizes the components jbInit adds.
 */
package veltevan.partition;

import autoraidclass.dataService.BAT;
import autoraidclass.dataService.SAS;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySAS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.dialog.DialogMultiInput;
import veltevan.gui.components.SizeAndUnitPanel;
import veltevan.tool.ProgressMessage;
import veltevan.tool.ToolLib;

import tool.SwingWorker;
import tool.Tool;

public class PartitionDlg extends InternalDialog {

	/**
	 * Owner frame that supplies localized strings, the current device, the shared progress message
	 * and the wait cursor.
	 */
	MainFrame mainFrame;

	JPanel panContent = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	PartitionPanel panPartition;

	// 分割
	public GroupBox groupBoxPartition = new GroupBox();
	JButton jButtonAdd = new JButton();
	JButton jButtonConfig = new JButton();
	JButton jButtonDelete = new JButton();
	JButton jButtonClose = new JButton();

	JPanel panButtons = new JPanel();

	/**
	 * Pool whose partitions are shown. Only showIt and the DummySAS constructor set it, so it
	 * stays null for the LD and LV constructors. Create and Configure use its SAS uid to fetch the
	 * live SAS object from the current device.
	 */
	DummySAS selectSAS = null;

	/**
	 * Lazily created on first getProgressMessage call; the button handlers below use the main
	 * frame's progress message instead of this one.
	 */
	private ProgressMessage progressMessage = null;

	public ProgressMessage getProgressMessage() {

		if (progressMessage == null) {
			progressMessage = new ProgressMessage(mainFrame, this);
		}
		return progressMessage;
	}

	/**
	 * Component passed to the main frame's wait-cursor calls from inside the worker threads, where
	 * "this" would mean the anonymous SwingWorker.
	 */
	Component HWD = this;

	/**
	 * Builds the dialog without showing it; the caller must then call showIt with a pool to fill
	 * the panel, size the dialog and display it.
	 */
	public PartitionDlg(MainFrame mainFrame) {
		super(mainFrame, mainFrame.getProperty("partitionDialogTitle"), true, false);
		panPartition = new PartitionPanel(this, mainFrame);
		this.mainFrame = mainFrame;

		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	/**
	 * Points the panel at the pool and back at this dialog, selects the first row, then centers
	 * the dialog. Example: a 1920x1080 screen and a 650x300 dialog give a location of (635, 390).
	 */
	public void showIt(DummySAS sas) {

		selectSAS = sas;
		panPartition.setPartition(sas);
		panPartition.setPartitionDlg(this);
		panPartition.setModifiable(2);
		panPartition.setSelectedIndex(0);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension size = getSize();
		// Clamping the size to the screen keeps the computed location from going negative when the
		// packed dialog is larger than the screen.
		if (size.height > screenSize.height) size.height = screenSize.height;
		if (size.width > screenSize.width) size.width = screenSize.width;

		setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		// The dialog is modal (the true passed to super), so this call blocks until the dialog is
		// closed.
		setVisible(true);
	}

	/**
	 * Edits the partitions of a logical drive; selectSAS stays null here, so notifySelectChange
	 * would disable the Create button.
	 */
	public PartitionDlg(MainFrame mainFrame, DummyLD ld) {

		super(mainFrame, mainFrame.getProperty("configExistLd_EditPartitionDialogTitle"), true, false);
		panPartition = new PartitionPanel(this, mainFrame);
		this.mainFrame = mainFrame;

		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}

		panPartition.setPartition(ld);
		panPartition.setModifiable(2);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension size = getSize();
		if (size.height > screenSize.height) size.height = screenSize.height;
		if (size.width > screenSize.width) size.width = screenSize.width;

		setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		setVisible(true);

	}

	/**
	 * Same flow as the logical-drive constructor, but fills the panel from a logical volume.
	 */
	public PartitionDlg(MainFrame mainFrame, DummyLV lv) {

		super(mainFrame, mainFrame.getProperty("configExistLd_EditPartitionDialogTitle"), true, false);
		panPartition = new PartitionPanel(this, mainFrame);
		this.mainFrame = mainFrame;

		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}

		panPartition.setPartition(lv);
		panPartition.setModifiable(2);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension size = getSize();
		if (size.height > screenSize.height) size.height = screenSize.height;
		if (size.width > screenSize.width) size.width = screenSize.width;

		setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		setVisible(true);

	}

	/**
	 * Combines the plain constructor with showIt: it stores the pool first, builds the components,
	 * links the panel back to this dialog and shows the dialog centered and modal.
	 */
	public PartitionDlg(MainFrame mainFrame, DummySAS sas) {

		super(mainFrame, mainFrame.getProperty("partitionDialogTitle"), true, false);
		panPartition = new PartitionPanel(this, mainFrame);
		this.mainFrame = mainFrame;
		selectSAS = sas;

		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}

		panPartition.setPartition(sas);
		panPartition.setPartitionDlg(this);
		panPartition.setModifiable(2);
		panPartition.setSelectedIndex(0);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension size = getSize();
		if (size.height > screenSize.height) size.height = screenSize.height;
		if (size.width > screenSize.width) size.width = screenSize.width;

		setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		setVisible(true);
	}

	private void jbInit() throws Exception {

		// 外観
		panPartition.setBackground(MainFrame.mainBackground);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// The 20-pixel top inset leaves room between the group box's border and the partition
		// panel.
		gridBagConstraints.insets = new Insets(20, 0, 0, 0);
		groupBoxPartition.setLayout(new GridBagLayout());
		groupBoxPartition.setBackground(MainFrame.mainBackground);
		groupBoxPartition.setMaximumSize(new Dimension(650, 200));
		groupBoxPartition.setMinimumSize(new Dimension(650, 200));
		groupBoxPartition.setPreferredSize(new Dimension(650, 200));
		groupBoxPartition.add(panPartition, gridBagConstraints);

		// 項目
		jButtonAdd.setText(mainFrame.getProperty("partitionDialogCreatePart"));
		jButtonConfig.setText(mainFrame.getProperty("partitionDialogConfigPart"));
		jButtonDelete.setText(mainFrame.getProperty("partitionDialogDeletePart"));
		jButtonClose.setText(mainFrame.getProperty("partitionDialogClose"));

		// 項目にリスナを登録
		jButtonAdd.addActionListener(new PartDialog_createActionListener(this));
		jButtonConfig.addActionListener(new PartDialog_configActionListener(this));
		jButtonDelete.addActionListener(new PartDialog_deleteActionListener(this));
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});

		// 項目のレイアウト
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 10, 5, 0);
		gridBagConstraints1.fill = GridBagConstraints.BOTH;

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(5, 10, 5, 0);
		gridBagConstraints2.fill = GridBagConstraints.BOTH;

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(5, 10, 5, 0);
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 3;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		// The 280-pixel left inset pushes Close away from the three action buttons toward the
		// right edge of the 650-pixel row.
		gridBagConstraints4.insets = new Insets(5, 280, 5, 10);
		gridBagConstraints4.fill = GridBagConstraints.BOTH;

		panButtons.setBackground(MainFrame.mainBackground);
		panButtons.setMinimumSize(new Dimension(650, 50));
		panButtons.setPreferredSize(new Dimension(650, 50));
		panButtons.setLayout(new GridBagLayout());

		panButtons.add(jButtonAdd, gridBagConstraints1);
		panButtons.add(jButtonConfig, gridBagConstraints2);
		panButtons.add(jButtonDelete, gridBagConstraints3);
		panButtons.add(jButtonClose, gridBagConstraints4);

		// 外観
		panContent.setLayout(new VerticalFlowLayout());
		panContent.setBackground(MainFrame.mainBackground);
		panContent.setMinimumSize(new Dimension(650, 260));
		panContent.setPreferredSize(new Dimension(650, 260));
		panContent.add(groupBoxPartition);
		panContent.add(panButtons);
		// The content panel stacks the fixed 650x200 group box above the 650x50 button row inside
		// its 650x260 size.
		getContentPane().setLayout(borderLayout1);

		getContentPane().setBackground(MainFrame.mainBackground);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);
		this.getContentPane().add(panContent, java.awt.BorderLayout.CENTER);

		// ESC按键动作
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		};
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever child has focus. It runs the same
		// handler as Close, so the panel's back-reference is cleared by either path.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);

		setResizable(false);

	}

	/**
	 * Create a VV
	 * 
	 * @param e
	 */
	public void jButtonCreate_actionPerformed(ActionEvent e) {
		// License check comes first, so an expired license stops the flow before any device data
		// is read or any dialog is built.
		if (!ToolLib.canCreateVV(mainFrame)) {
			JOptionPane.showMessageDialog(mainFrame, mainFrame
					.getProperty("message_addPoolFailed_License_Expired"), mainFrame
					.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Fetches the live SAS from the current device by uid rather than using the cached
		// selectSAS.realSAS, so counts and free space reflect the device now.
		SAS sas = mainFrame.getCurrentDevice().realDevice.getSASObject(selectSAS.realSAS.getSASUid());

		// Default name is "P" plus the number of existing VVs; with three VVs the proposal is
		// "P3".
		String partName = "P" + sas.getVirtualPartitionVV().size();
		String[] fieldName = new String[3];
		fieldName[0] = mainFrame.getProperty("partitionDialogPartName") + ":";
		fieldName[1] = mainFrame.getProperty("partitionDialogPartAvailableCapacity") + ":  "
				+ Tool.getSizeUnitString(selectSAS.realSAS.getPoolFreePartitionSize(1024L));
		fieldName[2] = mainFrame.getProperty("partitionDialogPartSize") + ":";

		// The size picker is bounded by the pool's free space and starts at 70% of it, rounded.
		// For example, 100 GB free presets 70 GB.
		SizeAndUnitPanel sizeAndUnitPanel = new SizeAndUnitPanel(sas.getPoolFreePartitionSize(1024L), Math
				.round(sas.getPoolFreePartitionSize(1024L) * 0.7));
		sizeAndUnitPanel.setBackground(mainFrame.mainBackground);

		// Field indexes line up with fieldName. Index 1 gets no input component because that row
		// only displays the free capacity, and the results are read back at indexes 0 and 2.
		JComponent[] field = new JComponent[3];
		field[0] = new JTextField(partName);
		field[1] = null;
		field[2] = sizeAndUnitPanel;

		DialogMultiInput dialog = new DialogMultiInput(mainFrame, mainFrame
				.getProperty("partitionDialogCreatePartTitle"), fieldName, field);
		ArrayList resultList = dialog.showAndGetResult();
		if (dialog.flagCancel) { return; }

		partName = ((String) resultList.get(0));
		long size = Tool.getUnitStringSize((String) resultList.get(2));

		// 入力された値が空き容量と同じ場合
		if ((((String) resultList.get(2)).equalsIgnoreCase(Tool.getSizeUnitString(sas
				.getPoolFreePartitionSize(1024L)))))
		{
			size = sas.getPoolFreePartitionSize(1024L);
		}

		long createSize = size;

		// Names must be 1 to 16 characters after trimming; both checks run before the creation
		// precondition check and before any progress is shown.
		if (partName.trim().length() <= 0) {
			JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("partitionDialog_inputPartName"), mainFrame
					.getProperty("EvtOptSeverityWarning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (partName.trim().length() > 16) {
			String message = mainFrame.getProperty("partitionPanel_setPartitionNameExceed16");
			JOptionPane.showMessageDialog(mainFrame, message, mainFrame.getProperty("EvtOptSeverityWarning"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (!ToolLib.checkCreateVirtualPartitionCondition(mainFrame, sas, String.valueOf(createSize))) { return; }
		final long tmpCreateSize = createSize;
		// 入力されたパーティションサイズをそのまま容量として使う
		final long tmpCapacitySize = createSize;
		final String tmpName = partName;
		mainFrame.showProgressMessage(mainFrame.getProperty("message_createVV"), 0);

		new SwingWorker() {

			public Object construct() {
				try {
					// Waits in 100 ms steps until the progress message is visible, so the hide in
					// the finally block always comes after the show below. If the hide came first,
					// the progress message would stay open.
					while (true) {
						if (mainFrame.getProgressMessage().isVisible())
							break;
						else
							Thread.sleep(100);
					}
					mainFrame.setCursorStartWait(HWD);
					ToolLib.createVV(mainFrame, mainFrame.getCurrentDevice().realDevice, sas, tmpCreateSize,
							tmpCapacitySize, tmpName, "", true);
					panPartition.refreshPartition();
				} catch (Exception e) {
					// The wait cursor is stopped here before the error dialog is shown, and again
					// in finally for the success path.
					mainFrame.setCursorStopWait(HWD);
					e.printStackTrace();
					panPartition.refreshPartition();
					JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("partitionPanelErrorMsg_2"),
							mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
				} finally {
					mainFrame.setCursorStopWait(HWD);
					mainFrame.getProgressMessage().setVisible(false);
				}

				return this;
			}

		}.start();

		// Runs on the calling thread after the worker starts; the worker's polling loop depends on
		// this call to proceed.
		mainFrame.getProgressMessage().setVisible(true);

	}

	/**
	 * Modify a VV's name and expand the VV size
	 * 
	 * @param e
	 */
	public void jButtonConfig_actionPerformed(ActionEvent e) {

		// Reads the live pool by uid, as Create does; both handlers need selectSAS to be set.
		SAS sas = mainFrame.getCurrentDevice().realDevice.getSASObject(selectSAS.realSAS.getSASUid());

		final BAT bat = panPartition.getSelectedVV();
		if (bat == null) {
			JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("message_selectAPartition"), mainFrame
					.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The original name is kept to tell a rename apart from a pure expansion after the input
		// dialog closes.
		String oldName = bat.getName();
		String originalSize = Tool.getSizeUnitString(bat.getSize());

		String availableSize = Tool.getSizeUnitString(sas.getPoolFreePartitionSize(1024L));

		String[] fieldName = new String[4];
		fieldName[0] = mainFrame.getProperty("partitionDialogPartName") + ":";
		fieldName[1] = mainFrame.getProperty("partitionDialogPartAvailableCapacity") + ":  " + availableSize;
		fieldName[2] = mainFrame.getProperty("partitionDialogPartCurrentCapacity") + ":  " + originalSize;
		fieldName[3] = mainFrame.getProperty("partitionDialogExpandPartSize") + ":";

		// The expansion picker starts at 0, so leaving it unchanged means no expansion.
		SizeAndUnitPanel sizeAndUnitPanel = new SizeAndUnitPanel(sas.getPoolFreePartitionSize(1024L), 0L);
		sizeAndUnitPanel.setBackground(mainFrame.mainBackground);

		JComponent[] field = new JComponent[4];
		field[0] = new JTextField(oldName);
		field[1] = null;
		field[2] = null;
		field[3] = sizeAndUnitPanel;

		DialogMultiInput dialog = new DialogMultiInput(mainFrame, mainFrame
				.getProperty("partitionDialogConfigPartTitle"), fieldName, field);
		ArrayList resultList = dialog.showAndGetResult();
		if (dialog.flagCancel) { return; }

		// If the name is unchanged and the expansion is 0, there is nothing to do. A changed name
		// is refused when the VV is assigned remotely or exceeds 16 characters.
		if (oldName.equals(resultList.get(0))) {
			if (Tool.getUnitStringSize((String) resultList.get(3)) == 0) return;
		} else {
			if (bat != null && bat.isVirtualVolume() && bat.isVVAssignedRemote()) {
				JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("message_PartAssignedRemote"),
						mainFrame.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (((String) resultList.get(0)).trim().length() > 16) {
				String message = mainFrame.getProperty("partitionPanel_setPartitionNameExceed16");
				JOptionPane.showMessageDialog(mainFrame, message,
						mainFrame.getProperty("EvtOptSeverityWarning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		final String partitionPartName = ((String) resultList.get(0));
		long expandSize = Tool.getUnitStringSize((String) resultList.get(3));

		// 入力された値が空き容量と同じ場合
		if ((((String) resultList.get(3)).equalsIgnoreCase(Tool.getSizeUnitString(sas
				.getPoolFreePartitionSize(1024L)))))
		{
			expandSize = sas.getPoolFreePartitionSize(1024L);
		}
		if (!ToolLib.checkExpandVirtualPartitionCondition(mainFrame, bat, String.valueOf(expandSize))) { return; }

		final long expandSizeValue = expandSize;
		mainFrame.showProgressMessage(mainFrame.getProperty("message_configVV"), 0);
		new SwingWorker() {

			public Object construct() {

				try {
					while (true) {
						if (mainFrame.getProgressMessage().isVisible())
							break;
						else
							Thread.sleep(100);
					}

					// The empty-name check runs inside the worker, after the progress message is
					// already visible; the finally block still hides it on these early returns.
					if (partitionPartName.trim().length() <= 0) {
						JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("partitionDialog_inputPartName"),
								mainFrame.getProperty("EvtOptSeverityWarning"), JOptionPane.WARNING_MESSAGE);
						return this;
					}
					if (partitionPartName.trim().length() > 16) {
						String message = mainFrame.getProperty("partitionPanel_setPartitionNameExceed16");
						JOptionPane.showMessageDialog(mainFrame, message,
								mainFrame.getProperty("EvtOptSeverityWarning"), JOptionPane.WARNING_MESSAGE);
						return this;
					}

					// Expansion adds to the current size; a 10 GB VV expanded by 5 GB is asked to
					// become 15 GB. The owning BAS's minimum virtual volume size is then set to
					// the same total.
					if (expandSizeValue > 0) {
						bat.setVirtualVolumeSize(bat.getSize() + expandSizeValue);

						bat.getOwnBAS().setMinVirtualVolumeSize(bat.getSize() + expandSizeValue, bat);

						// 拡張が完了するまで待つ
						while (true) {
							try {
								bat.device.refreshEIObjectData(bat);

								if (bat.isSupportNewDataStructure()
										&& bat.getOperationIdentifier() == BAT.OP_EXPAND
										&& bat.getOperationStatus() == 1) {
									break;
								}

								Thread.sleep(250L);
							} catch (Exception e) {
								break;
							}

							if (bat.isExpandComplete()) {
								break;
							}
						}

					}
					// The rename is applied after any expansion wait, and is applied even when the
					// name is unchanged.
					bat.setName(partitionPartName);

					// Advances the progress display to 70 before the panel refresh, which is the
					// last step.
					mainFrame.showProgressMessage(mainFrame.getProperty("message_configVV"), 70);

					panPartition.refreshPartition();

				} catch (Exception e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
					JOptionPane.showMessageDialog(mainFrame, e.getMessage(), mainFrame.getProperty("message_title_error"),
							JOptionPane.ERROR_MESSAGE);
				} finally {
					mainFrame.getProgressMessage().setVisible(false);
				}
				return this;
			}

		}.start();

		mainFrame.getProgressMessage().setVisible(true);

	}

	/**
	 * Delete the VV
	 * 
	 * @param e
	 */
	public void jButtonDelete_actionPerformed(ActionEvent e) {

		// The selected VV may be null here; the delete condition check runs before vv is
		// dereferenced.
		final BAT vv = panPartition.getSelectedVV();

		if (!ToolLib.checkDeleteVirtualPartitionCondition(mainFrame, vv)) { return; }
		if (JOptionPane.showConfirmDialog(mainFrame, mainFrame.getProperty("message_deleteDSPartition"), mainFrame
				.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) { return; }

		// The #VVID# placeholder becomes the quoted name, for example "P1" in quotes, or is
		// removed when the name is empty.
		mainFrame.showProgressMessage(mainFrame.getProperty("message_deletingVVWithID").replace("#VVID#",
				(vv.getName().length() == 0 ? "" : "\"" + vv.getName() + "\"")), 0);

		new SwingWorker() {
			public Object construct() {

				while (true) {
					if (mainFrame.getProgressMessage().isVisible())
						break;
					else
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
				}

				// The uid is read before deletion so the loop below can look the object up again
				// after the local reference goes stale.
				long batUid = vv.getBATUid();
				if (ToolLib.deleteVV(mainFrame, vv, true)) {
					// 削除が反映されるまで最大5秒待つ
					long timeout = 5000;
					while (true) {
						BAT tmpBAT = mainFrame.getCurrentDevice().realDevice.getBATObject(batUid);
						if (tmpBAT == null) break;

						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						timeout -= 100;

						if (timeout <= 0) break;
					}
				}

				// Refresh and hide run whether or not the deletion succeeded; this worker has no
				// catch or finally, so an exception thrown above would skip them.
				panPartition.refreshPartition();

				mainFrame.getProgressMessage().setVisible(false);
				return this;
			}
		}.start();
		mainFrame.getProgressMessage().setVisible(true);
	}

	/**
	 * Click the close button
	 * 
	 * @param e
	 */
	public void jButtonClose_actionPerformed(ActionEvent e) {
		// Clears the panel's link to this dialog before disposal so the panel stops calling back
		// into a disposed dialog.
		panPartition.setPartitionDlg(null);
		dispose();
	}

	/**
	 * Create is enabled only for a pool, Configure and Delete only while a partition is selected.
	 */
	public void notifySelectChange() {
		// Both button states are recomputed from the panel's current selection on every call, so
		// calls in any order leave the buttons consistent.
		jButtonAdd.setEnabled(selectSAS != null);
		jButtonConfig.setEnabled(panPartition.getSelectedVV() != null);
		jButtonDelete.setEnabled(panPartition.getSelectedVV() != null);
	}

}

/**
 * Forwards Create button clicks to jButtonCreate_actionPerformed; the config and delete adapters
 * below do the same for their handlers.
 */
class PartDialog_createActionListener implements ActionListener {
	PartitionDlg adaptee;

	PartDialog_createActionListener(PartitionDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonCreate_actionPerformed(e);
	}
}

/**
 * Forwards Configure clicks to jButtonConfig_actionPerformed on the stored dialog.
 */
class PartDialog_configActionListener implements ActionListener {
	PartitionDlg adaptee;

	PartDialog_configActionListener(PartitionDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonConfig_actionPerformed(e);
	}
}

/**
 * Forwards Delete clicks to jButtonDelete_actionPerformed on the stored dialog.
 */
class PartDialog_deleteActionListener implements ActionListener {
	PartitionDlg adaptee;

	PartDialog_deleteActionListener(PartitionDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonDelete_actionPerformed(e);
	}
}
