/*
 * Stand-in for RapidMiner's part in running the extension: reads the extension jar's manifest, calls
 * its Initialization-Class, creates the operator of the given key from the Operator-Descriptor, runs it
 * on a labelled data file and prints each attribute's weight.
 *
 * usage: java -cp "STUBS_JAR:target/lib/*" example.RunOperator EXTENSION_JAR KEY DATA_FILE [key=value ...]
 */
package example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.AttributeWeights;
import com.rapidminer.example.Attributes;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.Operator;
import com.rapidminer.operator.OperatorDescription;
import com.rapidminer.operator.OperatorException;

public class RunOperator {
	public static void main(String[] args) throws Exception {
		JarFile jar = new JarFile(args[0]);
		Manifest manifest = jar.getManifest();
		// RapidMiner loads extensions through its own plugin class loader; here a plain
		// URLClassLoader over the jar asks this class's loader first.
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, RunOperator.class.getClassLoader());
		loader.loadClass(manifest.getMainAttributes().getValue("Initialization-Class")).getMethod("initPlugin").invoke(null);

		String descriptor = manifest.getMainAttributes().getValue("Operator-Descriptor");
		NodeList operators = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(jar.getInputStream(jar.getEntry(descriptor))).getElementsByTagName("operator");
		Operator operator = null;
		for (int i = 0; i < operators.getLength(); i++) {
			Element element = (Element) operators.item(i);
			if (text(element, "key").equals(args[1]))
				operator = (Operator) loader.loadClass(text(element, "class")).getConstructor(OperatorDescription.class)
						.newInstance(new OperatorDescription(args[1]));
		}
		if (operator == null) {
			System.err.println("no operator with the key " + args[1] + " in " + descriptor);
			System.exit(1);
		}

		ExampleSet exampleSet = readExampleSet(args[2]);
		for (int i = 3; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			operator.setParameter(pair[0], pair[1]);
		}
		operator.getInputPorts().getPortByName("example set").receive(exampleSet);
		try {
			operator.execute();
		} catch (OperatorException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
		AttributeWeights weights = (AttributeWeights) operator.getOutputPorts().getPortByName("weights").getData();
		for (Attribute attribute : exampleSet.getAttributes())
			System.out.println(attribute.getName() + "\t" + weights.getWeight(attribute.getName()));
	}

	private static String text(Element element, String tag) {
		return element.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	/**
	 * The first column is the label, the others att1, att2, ...; a column whose values all read as
	 * numbers is numerical, any other nominal; ? is a missing value.
	 */
	private static ExampleSet readExampleSet(String file) throws Exception {
		List<String[]> cells = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				cells.add(line.trim().split("[ \t,:]+"));
		int columns = cells.get(0).length;
		Attribute[] attribute = new Attribute[columns];
		Attributes attributes = new Attributes();
		for (int j = 0; j < columns; j++) {
			boolean numerical = true;
			for (String[] row : cells)
				numerical &= row[j].equals("?") || isNumber(row[j]);
			attribute[j] = new Attribute(j == 0 ? "label" : "att" + j, !numerical, j);
			if (j == 0)
				attributes.setLabel(attribute[j]);
			else
				attributes.addRegular(attribute[j]);
		}
		List<double[]> rows = new ArrayList<double[]>();
		for (String[] row : cells) {
			double[] values = new double[columns];
			for (int j = 0; j < columns; j++)
				values[j] = row[j].equals("?") ? Double.NaN
						: attribute[j].isNominal() ? attribute[j].mapString(row[j]) : Double.parseDouble(row[j]);
			rows.add(values);
		}
		return new ExampleSet(attributes, rows);
	}

	private static boolean isNumber(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
