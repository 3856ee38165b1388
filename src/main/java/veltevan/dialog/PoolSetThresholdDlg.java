/*
 * Specializes the threshold dialog for a pool. It supplies five policy descriptions and, on OK,
 * validates the percentage before applying the threshold in a background worker. butOk reads the
 * selected item from the inherited SASOrBAS field, hides this dialog and shows the parent's
 * progress message. The worker then writes the new settings to the device and refreshes the pool
 * threshold view.
 */
package veltevan.dialog;

import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SpaceThresholdDes;

import javax.swing.JOptionPane;

import veltevan.MainFrame;

import tool.SwingWorker;
import tool.Tool;

public class PoolSetThresholdDlg extends SetThresholdDialog {
	/**
	 * These strings are handed to the superclass constructor as this dialog's policy descriptions.
	 */
	static String[] policyCode = { "Post Notification Event.", "Post Warning Event.", "Post Critical Event.",
			"Post Critical Event and Execute Snapshot Image Purge.",
			"Post Critical Event and Make Association Snapshot Image Invalid." };

	public PoolSetThresholdDlg(MainFrame parent) {
		super(parent, policyCode);

	}

	// ============================================================
	// Description : set the threshold to a LV
	// ============================================================
	@Override
	public boolean butOk() {
		final SAS sas = (SAS) SASOrBAS;
		// make sure the check percentage value is valid
		try {
			// Accepts 0 to 100 inclusive: "100" passes, while "101" or "-1" shows the error. Text
			// such as "abc" or " 50" throws NumberFormatException and gets the same message.
			int checkValue = Integer.valueOf(this.getJTextPercent().getText()).intValue();
			if (checkValue < 0 || checkValue > 100) {
				JOptionPane.showMessageDialog(parent, parent.getProperty("message_threshold_levelValueIllegal"),
						parent.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(parent, parent.getProperty("message_threshold_levelValueIllegal"),
					parent.getProperty("message_title_error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// butOk returns false on every path; after validation the work continues on the worker
		// thread.
		this.setVisible(false);
		parent.showProgressMessage(parent.getProperty("message_setThreshold"), 50);
		new SwingWorker() {
			@Override
			public Object construct() {
				try {
					SpaceThresholdDes spaceDes = null;
					// Starts from the threshold held by the pool threshold dialog, or a fresh one
					// when that is null.
					if ((spaceDes = parent.lvPane.getPoolThresholdDlg().getSpaceThreshold()) == null) {
						spaceDes = new SpaceThresholdDes(9);
					}
					// A missing selection is reported only here, inside the worker, after the
					// percentage has already been validated.
					if (sas == null) {
						parent.lvPane.getPoolThresholdDlg().setVisible(false);
						JOptionPane.showMessageDialog(parent, parent.getProperty("message_selectALv"),
								parent.getProperty("message_title_warning"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					// When setCreate is 0, the row selected in the policy table is modified. Any
					// other value creates two entries with the same percent and policy, differing
					// only in the last argument, 0 and 1.
					if (setCreate == 0) {
						spaceDes.modifyCurrent(
								parent.lvPane.getPoolThresholdDlg().getJTablePolicy().getSelectedRow(),
								Integer.valueOf(getJTextPercent().getText()).intValue(), 1, getPolicyCode(), 0);
					} else {
						spaceDes.createNew(Integer.valueOf(getJTextPercent().getText()).intValue(), 1, getPolicyCode(),
								0);
						spaceDes.createNew(Integer.valueOf(getJTextPercent().getText()).intValue(), 1, getPolicyCode(),
								1);
					}
					// Stores a copy on the pool object, writes it to the device, re-reads it and
					// redisplays it.
					sas.spaceThres = spaceDes.copy();
					sas.device.setSpaceThreadHold(sas);
					sas.getThreshold();
					parent.lvPane.getPoolThresholdDlg().showIt(sas);
					pack();
					parent.getProgressMessage().setVisible(false);
					JOptionPane.showMessageDialog(parent, parent
							.getProperty("spaceThreshold_SetThresholdSuccessful") + "!",
							parent.getProperty("message_title_information"), JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception err) {
					Tool.printDebugMsg(err);
					err.printStackTrace();
					parent.getProgressMessage().setVisible(false);
					JOptionPane.showMessageDialog(parent, parent
							.getProperty("spaceThreshold_SetThresholdFailed") + "!",
							parent.getProperty("message_title_warning"), JOptionPane.ERROR_MESSAGE);
					return this;
				} finally {
					// Runs on both success and failure, so the progress message is hidden either
					// way.
					parent.getProgressMessage().setVisible(false);
				}
				return this;
			}
		}.start();
		parent.getProgressMessage().setVisible(true);
		return false;
	}

	@Override
	public void setText() {
		// All four texts come from the parent's property lookup.
		this.jLabelPolicy.setText(parent.getProperty("dialog_setThreshold_policyCode"));
		this.jLabelThreshold.setText(parent.getProperty("dialog_setThreshold_ThresholdValue"));
		this.getJButtonOK().setText(parent.getProperty("ButOk"));
		this.getJButtonCancel().setText(parent.getProperty("ButCancel"));
	}
}
