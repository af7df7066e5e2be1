/* Stand-in for RapidMiner: the checks that an operator makes on its example set. */
package com.rapidminer.example;

import com.rapidminer.operator.UserError;

public class Tools {
	public static void onlyNumericalAttributes(ExampleSet exampleSet, String taskName) throws UserError {
		for (Attribute attribute : exampleSet.getAttributes())
			if (!attribute.isNumerical())
				throw new UserError(null, 104, taskName, "nominal attribute " + attribute.getName());
	}

	public static void onlyNonMissingValues(ExampleSet exampleSet, String taskName) throws UserError {
		for (int i = 0; i < exampleSet.size(); i++)
			for (Attribute attribute : exampleSet.getAttributes())
				if (Double.isNaN(exampleSet.getExample(i).getValue(attribute)))
					throw new UserError(null, 139, taskName, "missing value in attribute " + attribute.getName());
	}
}
