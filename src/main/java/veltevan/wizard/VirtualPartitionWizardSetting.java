/*
 * Holds the values the partition wizard page reads and writes: volume name, pool size, whether to
 * create partitions, the count, and one entry per partition.
 */
package veltevan.wizard;

import java.util.ArrayList;

public class VirtualPartitionWizardSetting implements IWizardSetting{

	String vLVname = "";
	long poolSize = 1073741824L;
	
	boolean isCreateVirtualPartition = false;
	int partitionNumber = 1;
	ArrayList<VirtualPartitionEntry> virtualPartitionEntryList = new ArrayList<VirtualPartitionEntry>();

	/**
	 * Puts every field back to its initializer value and empties the entry list.
	 */
	public void restoreDefault() {
		vLVname = "";
		poolSize = 1073741824L;
		isCreateVirtualPartition = false;
		partitionNumber = 1;
		virtualPartitionEntryList.clear();
	}
	
	/**
	 * Builds an entry without adding it; the caller appends it to the list.
	 */
	public VirtualPartitionEntry createVirtualPartitionEntry(String name,long size,boolean isMap){
		VirtualPartitionEntry entry = new VirtualPartitionEntry();
		entry.partitionName = name;
		entry.partitionSize = size;
		entry.isMap = isMap;
		return entry;
	}

	class VirtualPartitionEntry{
		String partitionName;
		long partitionSize;
		boolean isMap;
	}
}
