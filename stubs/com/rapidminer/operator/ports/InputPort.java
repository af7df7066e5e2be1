/* Stand-in for RapidMiner: an input port holds the object handed to the operator. */
package com.rapidminer.operator.ports;

public class InputPort {
	private Object data;

	public void receive(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
