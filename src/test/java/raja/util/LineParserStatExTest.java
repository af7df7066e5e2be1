/*
 * Checks how LineParser reads labelled and unlabelled number files, and how StatEx computes the
 * median absolute deviation.
 */
package raja.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import raja.TestFiles;
import raja.util.IO.LineParser;
import raja.util.math.StatEx;

public class LineParserStatExTest {
	@Test
	public void labelledLinesAreGroupedByLabelAndCommentsSkipped() throws Exception {
		// Separators may be space, comma, colon or tab, and blank lines and lines starting with #
		// are skipped. Class a becomes data[0] even though b appears first.
		String file = TestFiles.write("# label x y\nb 0.1 0.2\na,0.3,0.4\n\nb:0.5:0.6\n#a 9 9\n");
		double[][][] data = LineParser.clsdataRead(file);
		assertEquals(2, data.length);
		assertArrayEquals(new double[][] { { 0.3, 0.4 } }, data[0]);
		assertArrayEquals(new double[][] { { 0.1, 0.2 }, { 0.5, 0.6 } }, data[1]);
		assertArrayEquals(new double[][] { { 0.1, 0.2 }, { 0.5, 0.6 } }, LineParser.doubleReads(TestFiles.write("0.1 0.2\n# x\n\n0.5\t0.6\n")));
	}

	@Test
	public void madIsTheMedianOfAbsoluteDeviations() {
		// For 1, 2, 9 the median is 2, and the absolute deviations 1, 0, 7 have median 1. The form
		// with a second argument of 3 must give 2.
		assertEquals(1.0, StatEx.mad(new double[] { 1, 2, 9 }), 0);
		assertEquals(2.0, StatEx.mad(new double[] { 1, 2, 9 }, 3), 0);
	}
}
