/* Stand-in for RapidMiner: one weight an attribute name. */
package com.rapidminer.example;

import java.util.HashMap;
import java.util.Map;

public class AttributeWeights {
	private final Map<String, Double> weights = new HashMap<String, Double>();

	public AttributeWeights(ExampleSet exampleSet) {
	}

	public void setWeight(String name, double weight) {
		weights.put(name, weight);
	}

	/** NaN for an attribute that has no weight. */
	public double getWeight(String name) {
		Double weight = weights.get(name);
		return weight == null ? Double.NaN : weight;
	}
}
