/*
 * Checks that KLS_FS, given a 4 by 4 kernel of attribute inner products, gives exactly two
 * attributes a weight above 0, keeps every weight in [0, 1), and never selects both an attribute
 * and its copy.
 */
package raja.FeatureSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class KLS_FSTest {
	@Test
	public void aCopyOfASelectedAttributeIsNotSelected() {
		Random random = new Random(9);
		double[][] attributes = new double[4][50];
		for (int i = 0; i < 50; i++) {
			attributes[0][i] = random.nextDouble();
			attributes[1][i] = random.nextDouble();
			attributes[2][i] = attributes[0][i];
			attributes[3][i] = random.nextDouble();
		}
		// kernel[i][j] is the inner product of attributes i and j over the 50 samples, so its rows
		// 0 and 2 are equal.
		double[][] kernel = new double[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int n = 0; n < 50; n++)
					kernel[i][j] += attributes[i][n] * attributes[j][n];

		double[] weight = new KLS_FS(kernel).getFeatLSE(2);
		int selected = 0;
		for (double w : weight) {
			assertTrue(w >= 0 && w < 1);
			if (w > 0)
				selected++;
		}
		assertEquals(2, selected);
		assertTrue(weight[0] == 0 || weight[2] == 0);
	}
}
