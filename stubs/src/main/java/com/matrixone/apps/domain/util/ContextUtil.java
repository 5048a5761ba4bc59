/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): services on a context.
 */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class ContextUtil {

	public static boolean isTransactionActive(Context context) {
		return context.isTransactionActive();
	}
}
