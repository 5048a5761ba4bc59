/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): string services.
 */
package com.matrixone.apps.domain.util;

import java.util.regex.Pattern;

import matrix.util.StringList;

public class FrameworkUtil {

	/** Splits the string at each delimiter */
	public static StringList split(String string, String delimiter) {
		StringList parts = new StringList();
		for (String part : string.split(Pattern.quote(delimiter)))
			parts.add(part);
		return parts;
	}
}
