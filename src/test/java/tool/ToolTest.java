/*
 * Checks Tool's MB size strings both ways, including a unit read regardless of case and text that
 * is not a number.
 */
package tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Sizes in MB as the dialogs show and read them.
 */
public class ToolTest
{
	@Test
	public void sizesConvertBothWays()
	{
		assertEquals("512 MB", Tool.getSizeUnitString(512L));
		assertEquals("10 GB", Tool.getSizeUnitString(10240L));
		// 1572864 = 1.5 * 1024 * 1024.
		assertEquals("1.5 TB", Tool.getSizeUnitString(1572864L));
		// 23176 / 1024 = 22.633, shown with two decimals.
		assertEquals("22.63 GB", Tool.getSizeUnitString(23176L));
		assertArrayEquals(new String[] { "64", "TB" }, Tool.getSizeUnitStringArray(67108864L));
		assertEquals(1572864L, Tool.getUnitStringSize("1.5 TB"));
		assertEquals(10240L, Tool.getUnitStringSize("10 gb"));
	}

	@Test(expected = NumberFormatException.class)
	public void unparsableSizeThrows()
	{
		Tool.getUnitStringSize("ten GB");
	}
}
