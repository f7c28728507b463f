/*
 * Immutable entity id segment holding a transaction name, returned by getTransactionName.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceTransactionIDSg implements EZSegment {
	private final String transactionName;

	public EZSourceTransactionIDSg(String transactionName) {
		this.transactionName = transactionName;
	}

	public String getTransactionName() {
		return transactionName;
	}
}
