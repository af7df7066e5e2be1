/* Stand-in for RapidMiner: a parameter of an operator, with its key and default value. */
package com.rapidminer.parameter;

public abstract class ParameterType {
	private final String key;
	private final String description;

	public ParameterType(String key, String description) {
		this.key = key;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public abstract Object getDefaultValue();
}
