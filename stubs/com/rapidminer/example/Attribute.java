/* Stand-in for RapidMiner: an attribute, numerical or nominal, read from one column of its example set. */
package com.rapidminer.example;

import java.util.ArrayList;
import java.util.List;

public class Attribute {
	private final String name;
	private final boolean nominal;
	private final int column;
	/** A nominal value is stored as its index in this list. */
	private final List<String> values = new ArrayList<String>();

	public Attribute(String name, boolean nominal, int column) {
		this.name = name;
		this.nominal = nominal;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public boolean isNominal() {
		return nominal;
	}

	public boolean isNumerical() {
		return !nominal;
	}

	int getColumn() {
		return column;
	}

	/** The category index of a nominal value; a new value gets the next index. */
	public double mapString(String value) {
		if (!values.contains(value))
			values.add(value);
		return values.indexOf(value);
	}
}
