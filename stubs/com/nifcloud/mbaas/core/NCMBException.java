/*
 * Replacement for the push SDK's error.
 */
package com.nifcloud.mbaas.core;

public class NCMBException extends Exception {
	public NCMBException(String message) {
		super(message);
	}
}
