/*
 * Tests SDJ_FS feature selection on two classes that differ only in feature 0. Through main,
 * features 0 and 1 must be kept and the constant feature 2 dropped; through SFS with a negative
 * weight, the highest-scoring feature must be left out.
 */
package raja.FracDim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import raja.TestFiles;

public class SDJ_FSTest {
	/** Two overlapping classes told apart by feature 0; feature 1 is noise and feature 2 constant. */
	private static double[][][] classes(Random random, boolean constant) {
		double[][][] data = new double[2][300][];
		for (int k = 0; k < 2; k++)
			for (int i = 0; i < 300; i++) {
				// Class k centres feature 0 at 0.35 + 0.3k with spread 0.12, clamped to [0, 1], so
				// class 0 sits near 0.35, class 1 near 0.65, and the two overlap.
				double x = Math.min(1, Math.max(0, 0.35 + 0.3 * k + 0.12 * random.nextGaussian()));
				data[k][i] = new double[] { x, random.nextDouble(), constant ? 0.5 : random.nextDouble() };
			}
		return data;
	}

	@Test
	public void mainKeepsTheInformativeFeaturesAndDropsTheConstantOne() throws Exception {
		double[][][] data = classes(new Random(3), true);
		StringBuilder text = new StringBuilder();
		for (int k = 0; k < 2; k++)
			for (double[] row : data[k])
				text.append(k).append(' ').append(row[0]).append(' ').append(row[1]).append(' ').append(row[2]).append('\n');
		final String file = TestFiles.write(text.toString());
		String out = TestFiles.stdout(() -> SDJ_FS.main(new String[] { "-i", file, "-d", "5", "-t", "2" }));
		// The exact output text is compared, including the trailing comma and space after each
		// index.
		assertEquals("2 features were selected, which original indices are:\n0, 1, \n", out);
	}

	@Test
	public void negativeWeightRemovesTheHighestScoringFeature() {
		double[][][] data = classes(new Random(4), false);
		Bops bops = new Bops(data, 5);
		int best = 0;
		double[] score = new double[3];
		for (int i = 0; i < 3; i++) {
			double[] fp = bops.FdPceXi(i, 2, false);
			// Each feature's score is fp[1] minus twice fp[0] from FdPceXi. All three scores must
			// be negative, and the largest must not belong to feature 0.
			score[i] = fp[1] - 2 * fp[0];
			assertTrue(score[i] < 0);
			if (score[i] > score[best])
				best = i;
		}
		assertTrue(best != 0);
		// With weight -2, the two features kept must exclude the one whose score was highest.
		Vector<Integer> kept = new SDJ_FS(data, 5).SFS(2, false, 2, -2);
		assertEquals(2, kept.size());
		assertFalse(kept.contains(best));
	}
}
