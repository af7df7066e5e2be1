/* Stand-in for RapidMiner: an operator's ports, metadata rules and parameters; execute() runs doWork(). */
package com.rapidminer.operator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.rapidminer.operator.ports.InputPorts;
import com.rapidminer.operator.ports.OutputPorts;
import com.rapidminer.operator.ports.metadata.MDTransformer;
import com.rapidminer.parameter.ParameterType;

public abstract class Operator {
	private final OperatorDescription description;
	private final InputPorts inputPorts = new InputPorts();
	private final OutputPorts outputPorts = new OutputPorts();
	private final MDTransformer transformer = new MDTransformer();
	private final Map<String, String> parameters = new HashMap<String, String>();

	public Operator(OperatorDescription description) {
		this.description = description;
	}

	public InputPorts getInputPorts() {
		return inputPorts;
	}

	public OutputPorts getOutputPorts() {
		return outputPorts;
	}

	public MDTransformer getTransformer() {
		return transformer;
	}

	public abstract void doWork() throws OperatorException;

	/**
	 * Only doWork runs here; RapidMiner's Operator.execute also manages the process around it,
	 * such as logging and checks for a stop request.
	 */
	public void execute() throws OperatorException {
		doWork();
	}

	public List<ParameterType> getParameterTypes() {
		return new LinkedList<ParameterType>();
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	/** The value that was set, else the default of the parameter type with that key. */
	public String getParameter(String key) throws UserError {
		if (parameters.containsKey(key))
			return parameters.get(key);
		for (ParameterType type : getParameterTypes())
			if (type.getKey().equals(key))
				return String.valueOf(type.getDefaultValue());
		throw new UserError(this, 205, description.getKey(), "undefined parameter " + key);
	}

	public double getParameterAsDouble(String key) throws UserError {
		return Double.parseDouble(getParameter(key));
	}

	public int getParameterAsInt(String key) throws UserError {
		return Integer.parseInt(getParameter(key));
	}

	public boolean getParameterAsBoolean(String key) throws UserError {
		return Boolean.parseBoolean(getParameter(key));
	}
}
