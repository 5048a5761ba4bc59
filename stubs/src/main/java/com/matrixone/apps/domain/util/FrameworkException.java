/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): an error of the platform's framework.
 */
package com.matrixone.apps.domain.util;

import matrix.util.MatrixException;

public class FrameworkException extends MatrixException {

	public FrameworkException(String message) {
		super(message);
	}
}
