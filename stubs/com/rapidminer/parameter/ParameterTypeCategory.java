/* Stand-in for RapidMiner: a parameter that takes one of a list of names; its default is the name at defaultIndex. */
package com.rapidminer.parameter;

public class ParameterTypeCategory extends ParameterType {
	private final String defaultValue;

	public ParameterTypeCategory(String key, String description, String[] categories, int defaultIndex) {
		super(key, description);
		this.defaultValue = categories[defaultIndex];
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
