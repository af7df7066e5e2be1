/*
 * Tests Bops, which estimates a fractal dimension and a pair-count exponent from labelled point
 * sets. It runs main on points along the diagonal, calls FD directly on a filled square, compares
 * dimension subsets with pairwise estimates and checks copies, and runs a child JVM with an
 * unknown option. Expected values carry tolerances because the estimates come from finite samples.
 */
package raja.FracDim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;
import java.util.Scanner;
import java.util.Vector;

import org.junit.Test;

import raja.TestFiles;

public class BopsTest {
	@Test
	public void mainPrintsDimensionAndPairCountExponentOfALine() throws Exception {
		StringBuilder text = new StringBuilder("# two classes on the diagonal\n");
		for (int i = 0; i < 2000; i++)
			text.append(i % 2 == 0 ? "a " : "b ").append(i / 2000.0).append(' ').append(i / 2000.0).append('\n');
		final String file = TestFiles.write(text.toString());
		String[] out = TestFiles.stdout(() -> Bops.main(new String[] { "-i", file, "-d", "6" })).trim().split("\n");
		assertEquals(1.0, Double.parseDouble(out[0].replace("The fractal dimension is: ", "")), 0.1);
		// The last output line lists the exponents after a fixed prefix; with this data it must
		// hold a single value close to 1.
		String[] pce = out[out.length - 1].replace("Pair-Count Exponent is: ", "").split(" ");
		assertEquals(1, pce.length);
		assertEquals(1.0, Double.parseDouble(pce[0]), 0.1);
	}

	@Test
	public void pointsFillingTheSquareHaveDimensionTwo() {
		Random random = new Random(1);
		double[][] square = new double[4000][2];
		for (double[] point : square) {
			point[0] = random.nextDouble();
			point[1] = random.nextDouble();
		}
		// 4000 uniform points in the unit square, so FD(2) must come within 0.15 of 2.
		assertEquals(2.0, new Bops(new double[][][] { square }, 5).FD(2), 0.15);
	}

	@Test
	public void leavingOutTwoDimensionsEqualsKeepingTheOthers() {
		Random random = new Random(2);
		double[][] data = new double[1000][];
		for (int i = 0; i < data.length; i++)
			data[i] = new double[] { random.nextDouble(), 0.5, random.nextDouble(), 0.5 };
		Bops bops = new Bops(new double[][][] { data }, 5);
		// Columns 1 and 3 are constant 0.5. getSubDim given one index pair must give the same FD
		// as FDxij on the other pair, in either order of i and j.
		assertEquals(bops.getSubDim(new Vector<Integer>(Arrays.asList(1, 3))).FD(2), bops.FDxij(0, 2, 2), 1e-9);
		assertEquals(bops.getSubDim(new Vector<Integer>(Arrays.asList(0, 2))).FD(2), bops.FDxij(1, 3, 2), 1e-9);
		assertEquals(bops.getSubDim(new Vector<Integer>(Arrays.asList(0, 2))).FD(2), bops.FDxij(3, 1, 2), 1e-9);

		Bops copy = bops.copy();
		// The test requires that rmDim on the copy leaves the original with all four dimensions.
		copy.rmDim(0);
		assertEquals(3, copy.getDim());
		assertEquals(4, bops.getDim());
	}

	@Test
	public void anUnknownOptionShowsTheUsageAndFails() throws Exception {
		// Runs Bops in a child JVM on this test's class path, merging stderr into stdout, so the
		// usage text is read whichever stream it goes to and the exit code can be checked.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Bops.class.getName(), "-x").redirectErrorStream(true).start();
		// With the \A delimiter, next() returns the whole stream as one token.
		String out = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
		assertEquals(1, process.waitFor());
		assertTrue(out, out.contains("usage: BopsCalculator"));
	}
}
