/* Stand-in for RapidMiner: a real-valued parameter. */
package com.rapidminer.parameter;

public class ParameterTypeDouble extends ParameterType {
	private final double defaultValue;

	/**
	 * Ignores min and max; RapidMiner's ParameterTypeDouble keeps them as its range.
	 */
	public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
