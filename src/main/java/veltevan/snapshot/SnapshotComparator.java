package veltevan.snapshot;

import java.util.Comparator;

import veltevan.DummySASMediaExtent;

/**
 * Orders objects by the field its key names. Key "sasMeIndex": media extents
 * (DummySASMediaExtent) by their index in the SAS. Any other key leaves the order unchanged.
 */
public class SnapshotComparator implements Comparator {
	String key;

	public SnapshotComparator(String key) {
		this.key = key;
	}

	public int compare(Object o1, Object o2) {
		if (!"sasMeIndex".equals(key)) return 0;
		int index1 = ((DummySASMediaExtent) o1).realSASMediaExtent.getMediaExtentIndexInSAS();
		int index2 = ((DummySASMediaExtent) o2).realSASMediaExtent.getMediaExtentIndexInSAS();
		return index1 < index2 ? -1 : (index1 == index2 ? 0 : 1);
	}
}
