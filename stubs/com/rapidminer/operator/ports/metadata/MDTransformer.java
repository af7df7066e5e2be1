/* Stand-in for RapidMiner: takes an operator's metadata rules; the stand-in propagates no metadata. */
package com.rapidminer.operator.ports.metadata;

import com.rapidminer.operator.ports.InputPort;
import com.rapidminer.operator.ports.OutputPort;

public class MDTransformer {
	public void addPassThroughRule(InputPort input, OutputPort output) {
	}

	public void addRule(GenerateNewMDRule rule) {
	}
}
