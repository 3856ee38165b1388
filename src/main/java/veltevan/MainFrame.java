/*
 * Loads the English UI text once from a properties resource next to this class, then builds the
 * device wrapper and the two tab panes in the order the panes rely on. getProperty serves every
 * label, column list and message, falling back to the key itself. The two ProgressMessage
 * instances are the freeze dialog shown during long snapshot work and a progress dialog driven by
 * showProgressMessage.
 */
package veltevan;

import autoraidclass.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import veltevan.tool.ProgressMessage;

import tool.Tool;

/**
 * The main window: the Pools and Snapshots tabs over the wrapped device.
 */
public class MainFrame extends JFrame
{
	public static Color mainBackground = new Color(236, 233, 216);
	/**
	 * Shared by every frame; filled once by the static block.
	 */
	static Properties properties = new Properties();

	/**
	 * Exposed as the owner window that InternalDialog passes to JDialog.
	 */
	public JFrame desk = this;
	public ProgressMessage m_freezeDlg;
	ProgressMessage progressMessage;
	DummyDevice currentDevice;
	public LvPane lvPane;
	public SnapshotMaintainPane snapshotMaintainPane;
	JTabbedPane jTabbedPane = new JTabbedPane();

	static
	{
		try
		{
			// Runs once when the class loads; if the resource cannot be read the error is printed
			// and every lookup returns its key.
			properties.load(MainFrame.class.getResourceAsStream("english.properties"));
		}
		catch (Exception e)
		{
			Tool.printDebugMsg("cannot read english.properties", e);
		}
	}

	public MainFrame(Device device) throws Exception
	{
		m_freezeDlg = new ProgressMessage(this, this);
		progressMessage = new ProgressMessage(this, this);
		// Must come before the panes, which read getCurrentDevice in their constructors; the
		// DummyDevice constructor also reads column names through getProperty.
		currentDevice = new DummyDevice(this, device);
		lvPane = new LvPane(this);
		snapshotMaintainPane = new SnapshotMaintainPane(this);
		// Runs last because it adds the panes created above to the tabs.
		jbInit();
	}

	private void jbInit() throws Exception
	{
		setTitle(getProperty("mainFrameTitle"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jTabbedPane.add(getProperty("tabPools"), lvPane);
		jTabbedPane.add(getProperty("tabSnapshots"), snapshotMaintainPane);
		getContentPane().add(jTabbedPane, BorderLayout.CENTER);
		setSize(new Dimension(1000, 700));
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) throws Exception
	{
		new MainFrame(new Device()).setVisible(true);
	}

	/**
	 * The English text for key; the key itself when the file has none.
	 */
	public String getProperty(String key)
	{
		return properties.getProperty(key, key);
	}

	public DummyDevice getCurrentDevice()
	{
		return currentDevice;
	}

	public void showProgressMessage(String msg, int percent)
	{
		progressMessage.setMsg(msg);
		progressMessage.setProgress(percent);
	}

	public ProgressMessage getProgressMessage()
	{
		return progressMessage;
	}

	public void setCursorStartWait(Component c)
	{
		c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setCursorStopWait(Component c)
	{
		c.setCursor(Cursor.getDefaultCursor());
	}
}
