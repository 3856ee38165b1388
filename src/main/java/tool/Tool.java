package tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Tool {
	static final String[] UNITS = { "MB", "GB", "TB", "PB" };

	/**
	 * A size in MB as number and unit, e.g. 1572864 gives {"1.5", "TB"}: the largest unit in which
	 * the value is at least 1, at most two decimals, trailing zeros dropped.
	 */
	public static String[] getSizeUnitStringArray(long sizeMB) {
		int unit = 0;
		while (unit < UNITS.length - 1 && sizeMB >= 1L << (10 * (unit + 1)))
			unit++;
		BigDecimal value = BigDecimal.valueOf(sizeMB).divide(BigDecimal.valueOf(1L << (10 * unit)), 2,
				RoundingMode.HALF_UP);
		return new String[] { value.stripTrailingZeros().toPlainString(), UNITS[unit] };
	}

	public static String getSizeUnitString(long sizeMB) {
		String[] sizeUnit = getSizeUnitStringArray(sizeMB);
		return sizeUnit[0] + " " + sizeUnit[1];
	}

	/**
	 * The reverse of getSizeUnitString: "1.5 TB" gives 1572864 (MB). Throws NumberFormatException
	 * on text that is not a number, a space and one of MB, GB, TB, PB.
	 */
	public static long getUnitStringSize(String sizeUnit) {
		String[] parts = sizeUnit.trim().split("\\s+");
		if (parts.length != 2) throw new NumberFormatException("Not a size: " + sizeUnit);
		for (int unit = 0; unit < UNITS.length; unit++) {
			if (UNITS[unit].equalsIgnoreCase(parts[1])) {
				return new BigDecimal(parts[0]).multiply(BigDecimal.valueOf(1L << (10 * unit)))
						.setScale(0, RoundingMode.HALF_UP).longValue();
			}
		}
		throw new NumberFormatException("Unknown unit: " + sizeUnit);
	}

	public static void printDebugMsg(String msg) {
		System.err.println(msg);
	}

	public static void printDebugMsg(Throwable t) {
		System.err.println(t);
	}

	public static void printDebugMsg(String msg, Throwable t) {
		System.err.println(msg + " " + t);
	}
}
