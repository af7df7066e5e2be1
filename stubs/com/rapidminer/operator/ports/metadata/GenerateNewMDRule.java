/* Stand-in for RapidMiner: the rule that an output port delivers a new object of a type. */
package com.rapidminer.operator.ports.metadata;

import com.rapidminer.operator.ports.OutputPort;

public class GenerateNewMDRule {
	public GenerateNewMDRule(OutputPort output, Class<?> type) {
	}
}
