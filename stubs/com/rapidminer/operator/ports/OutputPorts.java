/* Stand-in for RapidMiner: an operator's output ports by name. */
package com.rapidminer.operator.ports;

import java.util.HashMap;
import java.util.Map;

public class OutputPorts {
	private final Map<String, OutputPort> ports = new HashMap<String, OutputPort>();

	public OutputPort createPort(String name) {
		OutputPort port = new OutputPort();
		ports.put(name, port);
		return port;
	}

	public OutputPort getPortByName(String name) {
		return ports.get(name);
	}
}
