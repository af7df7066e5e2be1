/* Stand-in for RapidMiner: an output port holds the object the operator delivers. */
package com.rapidminer.operator.ports;

public class OutputPort {
	private Object data;

	public void deliver(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
