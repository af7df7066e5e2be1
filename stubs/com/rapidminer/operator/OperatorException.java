/* Stand-in for RapidMiner: an error while an operator runs. */
package com.rapidminer.operator;

public class OperatorException extends Exception {
	public OperatorException(String message) {
		super(message);
	}
}
