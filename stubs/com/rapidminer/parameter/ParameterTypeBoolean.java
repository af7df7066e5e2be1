/* Stand-in for RapidMiner: a true/false parameter. */
package com.rapidminer.parameter;

public class ParameterTypeBoolean extends ParameterType {
	private final boolean defaultValue;

	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
