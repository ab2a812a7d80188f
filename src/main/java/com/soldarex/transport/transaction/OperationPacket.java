/*
 * Abstract typed payload that carries an operation name and an operand as strings; subclasses
 * still supply toText.
 */
package com.soldarex.transport.transaction;

public abstract class OperationPacket extends TypedData{

	String operation;
	String operand;
	

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOperand() {
		return operand;
	}

	public void setOperand(String operand) {
		this.operand = operand;
	}

}
