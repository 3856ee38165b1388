/*
 * Builds and drives one wizard page that shows a virtual volume's name and pool size, lets the
 * user choose a partition count and a snapshot reserve percentage, and fills an editable table of
 * partitions sized from the pool. The constructor lays out components and wires listeners once
 * through jbInit; initPage then loads a VirtualPartitionWizardSetting and refreshes values, which
 * rebuilds the table through the combo listeners. checkCondition validates the table before the
 * wizard moves on, and getSetting turns the rows into a new setting object. defaultSetting is the
 * shared state: it supplies poolSize for both sizing and validation.
 */
package veltevan.wizard;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.tool.ToolLib;
import veltevan.view.ColorfulJTable;

import tool.Tool;

public class VirtualPartitionWizardPage extends JPanel implements IWizardPage{

	private static final long serialVersionUID = 2012956144273965280L;
	MainFrame mainFrame;
	
	/**
	 * Replaced by initPage when a setting of this type is passed in; its poolSize is the base for
	 * the row sizes and for every capacity check.
	 */
	VirtualPartitionWizardSetting defaultSetting = new VirtualPartitionWizardSetting();
	int blankWidth = 25;
	/**
	 * Reserve choices; getRatioToBeUsed strips the percent sign and parses the number, so each
	 * entry must be an integer followed by "%".
	 */
	String[] ratio = {"10%","20%","30%","40%","50%"};
	/**
	 * Items of the combo used as the cell editor for the unit column; the chosen text is joined to
	 * the size text and parsed back in checkCondition and getSetting.
	 */
	String[] units = {"MB","GB","TB","PB"};
	
	JLabel labelVLvName = new JLabel();
	JLabel labelVLvNameValue = new JLabel();
	JLabel labelVLvSize = new JLabel();
	JLabel labelVLvSizeValue = new JLabel();
	JCheckBox checkBoxCreatePartition = new JCheckBox();
	JLabel labelPartitionCount = new JLabel();
	JComboBox comboBoxPartitionCount = new JComboBox();	
	JCheckBox checkBoxReserveRatioForSnapshot = new JCheckBox();
	JComboBox comboBoxReserveRatioForSnapshot = new JComboBox(ratio);
	/**
	 * Holds the rows read by checkCondition and getSetting; its column order comes from
	 * PartitionTableColumn indexes.
	 */
	PartitionTableModel tableModelPartitionList = new PartitionTableModel();
	JTable tablePartitionList = new ColorfulJTable();
	JComboBox comboBoxUnit = new JComboBox(units);
	JScrollPane scrollPanePartitionList = new JScrollPane(tablePartitionList);
	GroupBox groupBoxPartitionList = new GroupBox();
	
	JPanel panelVLvInfo = new JPanel();
	JPanel panelVLvInfoContentLeft = new JPanel();
	JPanel panelVLvInfoContentRight = new JPanel();
	JPanel panelCreatePartitionProperty = new JPanel();
	JPanel panelCreatePartitionPropertyLeft = new JPanel();
	JPanel panelCreatePartitionPropertyRight = new JPanel();
	JPanel panelPartitionList = new JPanel();
	JPanel panelMain = new JPanel();
		
	/**
	 * jbInit builds the component tree and listeners here, before any setting is known, so the
	 * labels first show the default setting's values until initPage runs.
	 */
	public VirtualPartitionWizardPage(MainFrame mf){
		this.mainFrame = mf;
		try {
            jbInit();
        } catch (Exception e) {
           
        }
	}
	
	/**
	 * Refreshes the labels, rebuilds the count choices for the pool size, and then sets the check
	 * boxes and reserve combo; each of these selection changes can fire the listeners from jbInit,
	 * which regenerate the partition table.
	 */
	public void initPage(IWizardSetting setting) {
		
		/*Init the wizard setting*/
		if(setting!=null && setting instanceof VirtualPartitionWizardSetting){
			defaultSetting = (VirtualPartitionWizardSetting)setting;
		}
		
		/*Init vlv info and partition info*/
		labelVLvName.setText(mainFrame.getProperty("vpartwizard_vlvname") + ": ");
		labelVLvNameValue.setText(defaultSetting.vLVname);
		labelVLvSize.setText(mainFrame.getProperty("vpartwizard_vlvsize") + ": ");
		labelVLvSizeValue.setText(Tool.getSizeUnitString(defaultSetting.poolSize));
		// Repopulating the count combo fires its item listener; adding the first item to an empty
		// combo selects it, so the table is rebuilt for one partition.
		initItemPartitionCount(defaultSetting.poolSize);
		checkBoxCreatePartition.setSelected(defaultSetting.isCreateVirtualPartition);
		// Counts start at 1 in the combo, so partitionNumber 1 selects index 0. A pool too small for
		// any partition leaves the combo empty, with nothing to select.
		if (comboBoxPartitionCount.getItemCount() > 0)
		comboBoxPartitionCount.setSelectedIndex(defaultSetting.partitionNumber-1);
		
		checkBoxCreatePartition.setSelected(true);
		checkBoxReserveRatioForSnapshot.setSelected(true);
		// Index 2 is "30%", so the reserve ratio becomes 0.7 and the table is rebuilt with that
		// ratio.
		comboBoxReserveRatioForSnapshot.setSelectedIndex(2);
		
		// Repeats the enabling rule of the create-partition change listener, because setSelected
		// does not fire a change event when the box already holds that state.
		boolean isCreatePartition = checkBoxCreatePartition.isSelected();
		boolean isReserveCapacity = checkBoxReserveRatioForSnapshot.isSelected();
		comboBoxPartitionCount.setEnabled(isCreatePartition);
		checkBoxReserveRatioForSnapshot.setEnabled(isCreatePartition);
		comboBoxReserveRatioForSnapshot.setEnabled(isCreatePartition && isReserveCapacity);
		tablePartitionList.setEnabled(isCreatePartition);
		panelPartitionList.setEnabled(isCreatePartition);
	}

	/**
	 * Returns true at once when partition creation is off; otherwise each row must pass the size
	 * and name checks, and then the total must fit the pool, with a confirm dialog when it passes
	 * 70% of it.
	 */
	public boolean checkCondition() {
		if(checkBoxCreatePartition.isSelected()){
			//check the partition capacity
			long sum = 0L;
			for(int i = 0; i < tableModelPartitionList.getRowCount(); i++){
				long size = 0L;
				try {
					// Size and unit cells are joined as "<number> <unit>" and parsed by Tool; a
					// parse failure leaves size at 0 and falls into the invalid-size warning
					// below.
					size = Tool.getUnitStringSize(
							(String)tableModelPartitionList.getValueAt(i, PartitionTableColumn.PART_SIZE.getColumnIndex())
							+ " " 
							+ (String)tableModelPartitionList.getValueAt(i, PartitionTableColumn.PART_UNIT.getColumnIndex()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Checks run in order: non-positive, below the minimum, above the maximum; the
				// first failure shows its message and stops the whole check.
				if(size<=0L){
					JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("createVirtualPartError_InvalidSizeValue"), 
							mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else if(size < ToolLib.MIN_PART_SIZE){
					JOptionPane.showMessageDialog(mainFrame, 
							mainFrame.getProperty("VirtualWizard_PartlessThanMinPartSize").replaceAll("#MinPartSize#", Tool.getSizeUnitString(ToolLib.MIN_PART_SIZE)), 
							mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else if(size > ToolLib.MAX_PART_SIZE){
					JOptionPane.showMessageDialog(mainFrame, 
							mainFrame.getProperty("VirtualWizard_PartlargerThanMaxPartSize").replaceAll("#MaxPartSize#", Tool.getSizeUnitString(ToolLib.MAX_PART_SIZE)), 
							mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				sum+=size;
			    
			    String name = 
			    	(String)tableModelPartitionList.getValueAt(i, PartitionTableColumn.PART_NAME.getColumnIndex());
			    // Names longer than 16 characters are rejected; the message template is filled
			    // through replaceAll before it is shown.
			    if(name.length()>16){
			    	JOptionPane.showMessageDialog(
			    		mainFrame, 
			    		mainFrame.getProperty("partitionPanel_setPartitionNameExceed16").
			    				replaceAll("#MaxPartSize#", "67108864MB"),
	    				mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
			    	return false;
			    }
			}
			// Each partition also consumes 1024 of the pool, matching the deduction in
			// initPartitionList; with 3 rows the total may be at most poolSize minus 3072.
			if(sum>defaultSetting.poolSize-1024L*tableModelPartitionList.getRowCount()){
				JOptionPane.showMessageDialog(mainFrame, mainFrame.getProperty("createVirtualPartError_SizeNotAvailable"), 
						mainFrame.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);
				return false;
			}			
			//check free space
			if(sum > defaultSetting.poolSize * 0.7){
				int result = JOptionPane.showConfirmDialog(mainFrame,mainFrame.getProperty("message_warningSpaceAllocatedForDataService"),
						mainFrame.getProperty("message_title_warning"),JOptionPane.YES_NO_OPTION);
				if(result==JOptionPane.NO_OPTION)return false;	
			}
		}
		return true;
	}

	/**
	 * Builds a fresh setting from the current widgets; if reading any row throws, for example a
	 * size that cannot be parsed, the result is a default setting with no entries rather than a
	 * partial one.
	 */
	public VirtualPartitionWizardSetting getSetting() {
		VirtualPartitionWizardSetting wizardSetting = null;
		try{
			wizardSetting = new VirtualPartitionWizardSetting();
			
			wizardSetting.virtualPartitionEntryList.clear();
			wizardSetting.isCreateVirtualPartition = checkBoxCreatePartition.isSelected();
			// Reads the count combo, so this is 0 when nothing is selected.
			wizardSetting.partitionNumber = getPartitionCount();
			for(int i = 0; i < tableModelPartitionList.getRowCount(); i++){
				VirtualPartitionWizardSetting.VirtualPartitionEntry virtualPartition = wizardSetting.createVirtualPartitionEntry(
						(String)(tableModelPartitionList.getValueAt(i, PartitionTableColumn.PART_NAME.getColumnIndex())),
						Tool.getUnitStringSize(
								(String)tableModelPartitionList.getValueAt(i, PartitionTableColumn.PART_SIZE.getColumnIndex())
								+ " " + 
								(String)tableModelPartitionList.getValueAt(i, PartitionTableColumn.PART_UNIT.getColumnIndex())),
								(Boolean)tableModelPartitionList.getValueAt(i, PartitionTableColumn.PART_MAP.getColumnIndex()));
				wizardSetting.virtualPartitionEntryList.add(virtualPartition);
			}
			return wizardSetting;
		}
		catch(Exception e){
			return new VirtualPartitionWizardSetting();
		}
	}
	
	/**
	 * Single source for each table column's position and the property key of its header; code
	 * reads and writes cells only through these indexes.
	 */
	public enum PartitionTableColumn{
		
		PART_NAME("vpartwizard_partName", 0),PART_SIZE("vpartwizard_partSize", 1),
		PART_UNIT("vpartwizard_partUnit", 2),PART_MAP("vpartwizard_partMap", 3);
		
		private final String columnName;
		private final int columnIndex;
		
		PartitionTableColumn(String columnName, int index){
			this.columnName = columnName;
			this.columnIndex = index;
		}

		public String getColumnName() {
			return columnName;
		}

		public int getColumnIndex() {
			return columnIndex;
		}
	}
	
	/**
	 * Builds the layout: volume info on top, partition options in the middle, the partition table
	 * at the bottom, and attaches the listeners that keep enabling and table contents in step with
	 * the selections.
	 */
	private void jbInit() {
		labelVLvName.setText(mainFrame.getProperty("vpartwizard_vlvname") + ": ");
		labelVLvNameValue.setText(defaultSetting.vLVname);
		labelVLvSize.setText(mainFrame.getProperty("vpartwizard_vlvsize") + ": ");
		labelVLvSizeValue.setText(Tool.getSizeUnitString(defaultSetting.poolSize));
		
		panelVLvInfoContentLeft.setBackground(MainFrame.mainBackground);
		panelVLvInfoContentLeft.setLayout(new VerticalFlowLayout());
		panelVLvInfoContentLeft.add(labelVLvName);
		panelVLvInfoContentLeft.add(labelVLvSize);
		panelVLvInfoContentRight.setBackground(MainFrame.mainBackground);
		panelVLvInfoContentRight.setLayout(new VerticalFlowLayout());
		panelVLvInfoContentRight.add(labelVLvNameValue);
		panelVLvInfoContentRight.add(labelVLvSizeValue);
		panelVLvInfo.setBackground(MainFrame.mainBackground);
		panelVLvInfo.setLayout(new FlowLayout());
		panelVLvInfo.setBorder(BorderFactory.createEmptyBorder(0,blankWidth,0,0));
		panelVLvInfo.add(panelVLvInfoContentLeft);
		panelVLvInfo.add(panelVLvInfoContentRight);
		
		checkBoxCreatePartition.setBackground(MainFrame.mainBackground);
		checkBoxCreatePartition.setText(mainFrame.getProperty("vpartwizard_createPartition") + ". " + mainFrame.getProperty("vpartwizard_partAmount")+":");
		// Only enables or disables controls; the table rows are not regenerated when this box
		// changes.
		checkBoxCreatePartition.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				boolean isCreatePartition = checkBoxCreatePartition.isSelected();
				boolean isReserveCapacity = checkBoxReserveRatioForSnapshot.isSelected();
				comboBoxPartitionCount.setEnabled(isCreatePartition);
				checkBoxReserveRatioForSnapshot.setEnabled(isCreatePartition);
				comboBoxReserveRatioForSnapshot.setEnabled(isCreatePartition && isReserveCapacity);
				tablePartitionList.setEnabled(isCreatePartition);
				panelPartitionList.setEnabled(isCreatePartition);
			}
		});
		labelPartitionCount.setText(mainFrame.getProperty("vpartwizard_partAmount"));
		
		comboBoxPartitionCount.setBackground(MainFrame.mainBackground);
		comboBoxPartitionCount.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// The index guard skips events from the count combo while it is emptied, when no
				// item is selected.
				if(comboBoxPartitionCount.getSelectedIndex()>=0)
					initPartitionList(getPartitionCount(), getRatioToBeUsed());
			}
		});
		
		checkBoxReserveRatioForSnapshot.setBackground(MainFrame.mainBackground);
		checkBoxReserveRatioForSnapshot.setBorder(BorderFactory.createEmptyBorder(0,blankWidth,0,blankWidth));
		checkBoxReserveRatioForSnapshot.setText(mainFrame.getProperty("vpartwizard_reserveCapacityForSnapshot")+":");
		// Toggling the reserve switches the ratio between 1.0 and the chosen percentage, so the
		// rows are resized at once.
		checkBoxReserveRatioForSnapshot.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				boolean isReserveCapacity = checkBoxReserveRatioForSnapshot.isSelected();
				comboBoxReserveRatioForSnapshot.setEnabled(isReserveCapacity);
				initPartitionList(getPartitionCount(), getRatioToBeUsed());
			}
		});
		comboBoxReserveRatioForSnapshot.setBackground(MainFrame.mainBackground);
		comboBoxReserveRatioForSnapshot.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {		
				// The guard skips events that leave the reserve combo with no selection.
				if(comboBoxReserveRatioForSnapshot.getSelectedIndex()>=0)
					initPartitionList(getPartitionCount(), getRatioToBeUsed());
			}
		});
		
		panelCreatePartitionPropertyLeft.setBackground(MainFrame.mainBackground);
		panelCreatePartitionPropertyLeft.setLayout(new VerticalFlowLayout());
		panelCreatePartitionPropertyLeft.add(checkBoxCreatePartition);
		panelCreatePartitionPropertyLeft.add(checkBoxReserveRatioForSnapshot);
		panelCreatePartitionPropertyRight.setBackground(MainFrame.mainBackground);
		panelCreatePartitionPropertyRight.setLayout(new VerticalFlowLayout());
		panelCreatePartitionPropertyRight.add(comboBoxPartitionCount);
		panelCreatePartitionPropertyRight.add(comboBoxReserveRatioForSnapshot);
		panelCreatePartitionProperty.setBackground(MainFrame.mainBackground);
		panelCreatePartitionProperty.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelCreatePartitionProperty.setBorder(BorderFactory.createEmptyBorder(0,blankWidth,0,0));
		panelCreatePartitionProperty.add(panelCreatePartitionPropertyLeft);
		panelCreatePartitionProperty.add(panelCreatePartitionPropertyRight);
				
		// Header text is placed by enum index, so the array order always matches the column
		// indexes used elsewhere.
		String[] columnName = new String[4];
		columnName[PartitionTableColumn.PART_NAME.getColumnIndex()]=mainFrame.getProperty(PartitionTableColumn.PART_NAME.getColumnName());
		columnName[PartitionTableColumn.PART_SIZE.getColumnIndex()]=mainFrame.getProperty(PartitionTableColumn.PART_SIZE.getColumnName());
		columnName[PartitionTableColumn.PART_UNIT.getColumnIndex()]=mainFrame.getProperty(PartitionTableColumn.PART_UNIT.getColumnName());
		columnName[PartitionTableColumn.PART_MAP.getColumnIndex()]=mainFrame.getProperty(PartitionTableColumn.PART_MAP.getColumnName());
		// Null data gives a model with the four headers and no rows; rows appear only through
		// initPartitionList.
		tableModelPartitionList.setDataVector(null, columnName);
		tablePartitionList.setBackground(MainFrame.mainBackground);
		tablePartitionList.setModel(tableModelPartitionList);
		tablePartitionList.setEnabled(true);
	    tablePartitionList.getColumnModel().getColumn(PartitionTableColumn.PART_UNIT.getColumnIndex()).
	    	setCellEditor(new DefaultCellEditor(comboBoxUnit));
	    // Makes the table stop editing when focus leaves it, so a value typed into a cell reaches
	    // the model before checkCondition or getSetting reads it.
	    tablePartitionList.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	    
	    tablePartitionList.setMinimumSize(new Dimension(430,130));
	    tablePartitionList.setPreferredSize(new Dimension(430,130));
	    scrollPanePartitionList.setMinimumSize(new Dimension(430,160));
	    scrollPanePartitionList.setPreferredSize(new Dimension(430,160));
		groupBoxPartitionList.setMinimumSize(new Dimension(450,200));
		groupBoxPartitionList.setPreferredSize(new Dimension(450,200));
		groupBoxPartitionList.setBackground(MainFrame.mainBackground);
		groupBoxPartitionList.setLayout(new VerticalFlowLayout());
		groupBoxPartitionList.setLabel(mainFrame.getProperty("vpartwizard_groupBoxPartList"));
		groupBoxPartitionList.add(scrollPanePartitionList);
		
		panelPartitionList.setBackground(MainFrame.mainBackground);
		panelPartitionList.add(groupBoxPartitionList);
		
		panelMain.setBackground(MainFrame.mainBackground);
		panelMain.setLayout(new VerticalFlowLayout());
		panelMain.add(panelVLvInfo,null);
		panelMain.add(panelCreatePartitionProperty,null);
		panelMain.add(panelPartitionList,null);
		
		this.setBackground(MainFrame.mainBackground);
		this.add(panelMain);
	}
	
	/**
	 * Offers counts 1 to 5; a count is kept only if it stays below 1024 minus the system partition
	 * count and count times the minimum size is under 70% of the volume size. For a volume three
	 * times the minimum size, 0.7 times 3 is 2.1, so only "1" and "2" are offered.
	 */
	private void initItemPartitionCount(long vLvSize){
		comboBoxPartitionCount.removeAllItems();
		for(int i = 1; i < 128 && i <= 5; i++)
			//the minimum size of each user partition is 10GB
			if( i < (1024 - ToolLib.getSystemPartitionCount(mainFrame)) && i * ToolLib.MIN_PART_SIZE  < vLvSize * 0.7 )
				comboBoxPartitionCount.addItem(Integer.toString(i));
	}
	
	/**
	 * Reads the selected count text; with no selection or unparsable text it returns 0, which
	 * initPartitionList treats as an empty table.
	 */
	private int getPartitionCount(){
		try{
			return Integer.parseInt(((String)(comboBoxPartitionCount.getSelectedItem())));
		}
		catch(Exception e){
			return 0;
		}
	}
	
	/**
	 * Returns the share of the pool to hand out to partitions: 1.0 when creation or the reserve is
	 * off, otherwise 100 minus the percentage, divided by 100; "30%" gives 0.7.
	 */
	private double getRatioToBeUsed(){

		try{
			if(!checkBoxCreatePartition.isSelected() || !checkBoxReserveRatioForSnapshot.isSelected())return 1.0;
		    return (100 - Integer.parseInt(((String)(comboBoxReserveRatioForSnapshot.getSelectedItem())).
		    		replaceAll("%", "")))/100.0;	
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		return 1.0;
		
	}
	
	/**
	 * initialize the partition names and sizes
	 */
	private void initPartitionList(int partitionNumber, double ratioToBeUsed){
		// Clearing to zero rows before resizing drops the old cell values, so no stale names or
		// sizes remain in reused rows.
		tableModelPartitionList.setRowCount(0);
		tableModelPartitionList.setRowCount(partitionNumber);
		
		// Splits the pool evenly after deducting 1024 per partition and applying the ratio; for a
		// pool of 100000, 2 partitions and ratio 0.7, (100000 - 2048) * 0.7 / 2 = 34283.2,
		// truncated to 34283. A count of 0 skips the division and leaves the table empty.
		long partSize = (long)(partitionNumber==0 ? 
				defaultSetting.poolSize : (defaultSetting.poolSize - 1024L * partitionNumber)* ratioToBeUsed / partitionNumber );
		
		for(int i = 0; i < partitionNumber; i++){
			// Rows are named P1, P2 and so on, and every row gets the same size with the map flag
			// set to true.
			tableModelPartitionList.setValueAt("P" + (i + 1),i,PartitionTableColumn.PART_NAME.getColumnIndex());
			
			// Tool splits the size into a number string and a unit string, which go into the size
			// and unit columns.
			String[] sizeunit = Tool.getSizeUnitStringArray(partSize);
						
			tableModelPartitionList.setValueAt(sizeunit[0], i, PartitionTableColumn.PART_SIZE.getColumnIndex());
			tableModelPartitionList.setValueAt(sizeunit[1], i, PartitionTableColumn.PART_UNIT.getColumnIndex());
			tableModelPartitionList.setValueAt(new Boolean(true), i, PartitionTableColumn.PART_MAP.getColumnIndex());
		}
		tableModelPartitionList.fireTableDataChanged();
	}
	
	/**
	 * Reporting Boolean for the map column makes JTable use its check box renderer and editor
	 * there; the unit column's editor is set explicitly in jbInit.
	 */
	class PartitionTableModel extends DefaultTableModel{

		public Class getColumnClass(int columnIndex) {
			return columnIndex==PartitionTableColumn.PART_UNIT.getColumnIndex()? JComboBox.class:
				(columnIndex==PartitionTableColumn.PART_MAP.getColumnIndex()? Boolean.class :Object.class);
		}
		
	}
}
