/*
 * Tests FD_FS on data where one feature is an exact copy of another. The tests cover the
 * command-line entry point, the core-feature search, the removal of constant features, and the two
 * sequential searches. Each test builds its rows from a seeded Random, so runs repeat exactly, and
 * withCopy always puts the copied column at index 2.
 */
package raja.FeatureSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import raja.TestFiles;

public class FD_FSTest {
	/** Four features: two uniform ones, a copy of the first, and another uniform one. */
	private static double[][] withCopy(Random random) {
		double[][] data = new double[1000][];
		for (int i = 0; i < data.length; i++) {
			double x = random.nextDouble();
			data[i] = new double[] { x, random.nextDouble(), x, random.nextDouble() };
		}
		return data;
	}

	@Test
	public void mainRemovesOneOfTwoCopies() throws Exception {
		StringBuilder text = new StringBuilder("# x y copy-of-x z\n");
		for (double[] row : withCopy(new Random(5)))
			text.append(row[0]).append('\t').append(row[1]).append('\t').append(row[2]).append('\t').append(row[3]).append('\n');
		final String file = TestFiles.write(text.toString());
		String[] out = TestFiles.stdout(() -> FD_FS.main(new String[] { "-i", file, "-d", "5" })).trim().split("\n");
		assertEquals("removed Lgc Features", out[0]);
		assertEquals(2, out.length);
		// Either copy may be reported as removed, but only one, and its line starts with its index
		// and a tab.
		assertTrue(out[1].startsWith("0\t") || out[1].startsWith("2\t"));
	}

	@Test
	public void coreFeaturesLeaveOutOneCopy() {
		Vector<Integer> core = new FD_FS(withCopy(new Random(6)), 5, 2).findCoreFeatures(0.1);
		// Both independent features, 1 and 3, must stay core, and exactly one of the equal pair 0
		// and 2 must be left out.
		assertEquals(3, core.size());
		assertTrue(core.contains(1) && core.contains(3));
		assertFalse(core.contains(0) && core.contains(2));
	}

	@Test
	public void constantFeaturesAreRemovedByTheirOriginalIndices() {
		Random random = new Random(7);
		double[][] data = new double[500][];
		for (int i = 0; i < data.length; i++)
			data[i] = new double[] { random.nextDouble(), 0.5, random.nextDouble(), 0.5 };
		FD_FS fs = new FD_FS(data, 5, 2);
		// Indices refer to the original columns. After removal getDim drops from 4 to 2, and a
		// second call finds nothing more to remove.
		assertEquals(Arrays.asList(1, 3), fs.removeLicFeatures(0.5));
		assertEquals(2, fs.getDim());
		assertEquals(Arrays.asList(), fs.removeLicFeatures(0.5));
	}

	@Test
	public void sequentialSelectionsRunOnFourFeatures() {
		double[][] data = withCopy(new Random(8));
		Vector<Integer> fast = new FD_FS(data, 5, 2).fastSFS(0.1);
		Vector<Integer> full = new FD_FS(data, 5, 2).SFS(0.1);
		// fastSFS and SFS on the same data must agree, and their result must not contain feature
		// 3.
		assertEquals(fast, full);
		assertFalse(fast.contains(3));
	}
}
