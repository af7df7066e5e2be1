/* Stand-in for RapidMiner: one row of an example set. */
package com.rapidminer.example;

public class Example {
	private final double[] row;
	private final Attributes attributes;

	Example(double[] row, Attributes attributes) {
		this.row = row;
		this.attributes = attributes;
	}

	/** A nominal value is its category index, a missing value NaN. */
	public double getValue(Attribute attribute) {
		return row[attribute.getColumn()];
	}

	public double getLabel() {
		return getValue(attributes.getLabel());
	}
}
