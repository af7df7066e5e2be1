/* Stand-in for RapidMiner: examples held as rows of values, one column an attribute. */
package com.rapidminer.example;

import java.util.List;

public class ExampleSet {
	private final Attributes attributes;
	private final List<double[]> rows;

	public ExampleSet(Attributes attributes, List<double[]> rows) {
		this.attributes = attributes;
		this.rows = rows;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public int size() {
		return rows.size();
	}

	public Example getExample(int index) {
		return new Example(rows.get(index), attributes);
	}
}
