/* Stand-in for RapidMiner: an error in the user's data or settings; the message holds the code and arguments. */
package com.rapidminer.operator;

public class UserError extends OperatorException {
	public UserError(Operator operator, int code, Object... arguments) {
		super(message(code, arguments));
	}

	private static String message(int code, Object[] arguments) {
		StringBuilder message = new StringBuilder("Error " + code);
		for (Object argument : arguments)
			message.append(": ").append(argument);
		return message.toString();
	}
}
