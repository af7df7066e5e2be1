/* Stand-in for RapidMiner: an integer parameter. */
package com.rapidminer.parameter;

public class ParameterTypeInt extends ParameterType {
	private final int defaultValue;

	/**
	 * Ignores min and max; RapidMiner's ParameterTypeInt keeps them as its range.
	 */
	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
