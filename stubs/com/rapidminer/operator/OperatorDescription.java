/* Stand-in for RapidMiner: what an operator is created with, here its key. */
package com.rapidminer.operator;

public class OperatorDescription {
	private final String key;

	public OperatorDescription(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
