/* Stand-in for RapidMiner: the dot and radial kernels, chosen by an operator's kernel_type parameter. */
package com.rapidminer.tools.math.kernels;

import java.util.LinkedList;
import java.util.List;

import com.rapidminer.operator.Operator;
import com.rapidminer.operator.UserError;
import com.rapidminer.parameter.ParameterType;
import com.rapidminer.parameter.ParameterTypeCategory;
import com.rapidminer.parameter.ParameterTypeDouble;

public abstract class Kernel {
	public static final String PARAMETER_KERNEL_TYPE = "kernel_type";
	public static final String PARAMETER_KERNEL_GAMMA = "kernel_gamma";
	/**
	 * Only dot and radial are offered; RapidMiner's Kernel also has other types, such as
	 * polynomial and neural, with their own parameters.
	 */
	private static final String[] KERNEL_TYPES = { "dot", "radial" };

	public abstract double calculateDistance(double[] x, double[] y);

	public static List<ParameterType> getParameters(Operator operator) {
		List<ParameterType> types = new LinkedList<ParameterType>();
		types.add(new ParameterTypeCategory(PARAMETER_KERNEL_TYPE, "The kernel type", KERNEL_TYPES, 0));
		types.add(new ParameterTypeDouble(PARAMETER_KERNEL_GAMMA, "The gamma of the radial kernel", 0.0, Double.POSITIVE_INFINITY, 1.0));
		return types;
	}

	public static Kernel createKernel(Operator operator) throws UserError {
		String type = operator.getParameter(PARAMETER_KERNEL_TYPE);
		if (type.equals("dot"))
			return new Kernel() {
				public double calculateDistance(double[] x, double[] y) {
					double sum = 0;
					for (int i = 0; i < x.length; i++)
						sum += x[i] * y[i];
					return sum;
				}
			};
		if (type.equals("radial")) {
			final double gamma = operator.getParameterAsDouble(PARAMETER_KERNEL_GAMMA);
			return new Kernel() {
				public double calculateDistance(double[] x, double[] y) {
					double sum = 0;
					for (int i = 0; i < x.length; i++)
						sum += (x[i] - y[i]) * (x[i] - y[i]);
					return Math.exp(-gamma * sum);
				}
			};
		}
		throw new UserError(operator, 207, type, "unknown value of " + PARAMETER_KERNEL_TYPE);
	}
}
