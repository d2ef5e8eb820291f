/*
 * Replacement for the push SDK's token callback.
 */
package com.nifcloud.mbaas.core;

public interface TokenCallback {
	void done(String token, NCMBException e);
}
