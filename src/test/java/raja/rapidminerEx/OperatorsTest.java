/*
 * Tests KLSFSOperator and SDJFSOperator from the RapidMiner extension. Each operator receives an
 * example set on its "example set" port and runs. It must hand the same object on through its
 * output port and deliver weights equal to what KLS_FS or SDJ_FS compute directly on the same
 * rows. The file also checks that SDJFS rejects a numerical label, and that the operator
 * descriptor builds both operator classes from their keys.
 */
package raja.rapidminerEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.AttributeWeights;
import com.rapidminer.example.Attributes;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.Operator;
import com.rapidminer.operator.OperatorDescription;
import com.rapidminer.operator.UserError;

import raja.FeatureSelection.KLS_FS;
import raja.FracDim.SDJ_FS;
import raja.rapidminerEx.operator.KLSFS.KLSFSOperator;
import raja.rapidminerEx.operator.SDJFS.SDJFSOperator;

public class OperatorsTest {
	/** Label 0 or 1 in column 0; attribute 1 follows the label, 2 is noise, 3 copies 1. */
	private static List<double[]> rows() {
		Random random = new Random(10);
		List<double[]> rows = new ArrayList<double[]>();
		for (int i = 0; i < 400; i++) {
			// Even rows (label 0) centre x at 0.35 and odd rows (label 1) at 0.65, with spread
			// 0.12, clamped to [0, 1]. Column 3 repeats x and column 2 is uniform noise.
			double x = Math.min(1, Math.max(0, 0.35 + 0.3 * (i % 2) + 0.12 * random.nextGaussian()));
			rows.add(new double[] { i % 2, x, random.nextDouble(), x });
		}
		return rows;
	}

	private static ExampleSet exampleSet(List<double[]> rows, boolean nominalLabel) {
		Attributes attributes = new Attributes();
		// Column 0 is the label, nominal or numerical as requested; columns 1 to 3 become att1 to
		// att3.
		attributes.setLabel(new Attribute("label", nominalLabel, 0));
		for (int j = 1; j < 4; j++)
			attributes.addRegular(new Attribute("att" + j, false, j));
		return new ExampleSet(attributes, rows);
	}

	private static AttributeWeights run(Operator operator, ExampleSet exampleSet) throws Exception {
		operator.getInputPorts().getPortByName("example set").receive(exampleSet);
		operator.execute();
		// The example set output must be the very object that went in.
		assertTrue(exampleSet == operator.getOutputPorts().getPortByName("example set").getData());
		return (AttributeWeights) operator.getOutputPorts().getPortByName("weights").getData();
	}

	@Test
	public void klsfsWeightsComeFromKLS_FS() throws Exception {
		List<double[]> rows = rows();
		// The 3 by 3 kernel holds inner products of the attribute columns over all 400 rows,
		// skipping the label in row[0]. The operator below runs with no kernel parameter set.
		double[][] kernel = new double[3][3];
		for (double[] row : rows)
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					kernel[i][j] += row[i + 1] * row[j + 1];
		double[] expected = new KLS_FS(kernel).getFeatLSE(2);

		Operator operator = new KLSFSOperator(new OperatorDescription("klsfs"));
		operator.setParameter("number_of_attributes", "2");
		AttributeWeights weights = run(operator, exampleSet(rows, true));
		for (int j = 0; j < 3; j++)
			assertEquals(expected[j], weights.getWeight("att" + (j + 1)), 1e-9);
		assertTrue(weights.getWeight("att1") == 0 || weights.getWeight("att3") == 0);
	}

	@Test
	public void sdjfsGivesWeightOneToTheFeaturesSDJ_FSKeeps() throws Exception {
		List<double[]> rows = rows();
		double[][][] data = new double[2][200][];
		// Splits the rows by label into two classes of 200 and drops the label column: row i goes
		// to class i % 2 at position i / 2, so row 5 becomes data[1][2].
		for (int i = 0; i < rows.size(); i++)
			data[i % 2][i / 2] = new double[] { rows.get(i)[1], rows.get(i)[2], rows.get(i)[3] };
		// The operator's weights are compared exactly with this result, so with
		// #attribute_or_PCrFD set to 2 it has to keep the same features as SFS(2, false, 2, 1).
		Vector<Integer> kept = new SDJ_FS(data, 5).SFS(2, false, 2, 1);

		Operator operator = new SDJFSOperator(new OperatorDescription("sdjfs"));
		operator.setParameter("#attribute_or_PCrFD", "2");
		AttributeWeights weights = run(operator, exampleSet(rows, true));
		for (int j = 0; j < 3; j++)
			assertEquals(kept.contains(j) ? 1.0 : 0.0, weights.getWeight("att" + (j + 1)), 0);
	}

	@Test
	public void sdjfsRefusesANumericalLabel() throws Exception {
		try {
			// A numerical label must make execute throw a UserError whose message contains
			// "label"; reaching fail() means nothing was thrown.
			run(new SDJFSOperator(new OperatorDescription("sdjfs")), exampleSet(rows(), false));
			fail();
		} catch (UserError e) {
			assertTrue(e.getMessage().contains("label"));
		}
	}

	@Test
	public void descriptorCreatesBothOperatorsByKey() throws Exception {
		// Runs the extension's initPlugin before the descriptor is read, in the same order
		// RunOperator uses.
		InitFeatureSelectionExtension.initPlugin();
		NodeList operators = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("resources/OperatorsFeatureSelection.xml")).getElementsByTagName("operator");
		assertEquals(2, operators.getLength());
		for (int i = 0; i < 2; i++) {
			Element element = (Element) operators.item(i);
			String key = element.getElementsByTagName("key").item(0).getTextContent();
			// Each operator element's class is loaded by name and built through its
			// OperatorDescription constructor; the key decides which class is expected.
			Object operator = Class.forName(element.getElementsByTagName("class").item(0).getTextContent())
					.getConstructor(OperatorDescription.class).newInstance(new OperatorDescription(key));
			assertEquals(key.equals("klsfs") ? KLSFSOperator.class : SDJFSOperator.class, operator.getClass());
		}
	}
}
