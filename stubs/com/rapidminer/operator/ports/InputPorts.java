/* Stand-in for RapidMiner: an operator's input ports by name. */
package com.rapidminer.operator.ports;

import java.util.HashMap;
import java.util.Map;

public class InputPorts {
	private final Map<String, InputPort> ports = new HashMap<String, InputPort>();

	public InputPort createPort(String name, Class<?> type) {
		InputPort port = new InputPort();
		ports.put(name, port);
		return port;
	}

	public InputPort getPortByName(String name) {
		return ports.get(name);
	}
}
