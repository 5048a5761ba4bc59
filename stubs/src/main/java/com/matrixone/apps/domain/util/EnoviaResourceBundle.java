/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): the translations, from properties bundles on the classpath.
 */
package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.util.MatrixException;

public class EnoviaResourceBundle {

	private static final ResourceBundle.Control NO_FALLBACK = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	/** Returns the key's value in the bundle for the locale, or the key itself */
	public static String getProperty(Context context, String bundle, Locale locale, String key) {
		try {
			return ResourceBundle.getBundle(bundle, locale, NO_FALLBACK).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** Returns the NLS name of an administration object (type, policy...), or its key */
	public static String getAdminI18NString(Context context, String adminType, String name, String lang) throws MatrixException {
		return getProperty(context, "emxFrameworkStringResource", new Locale(lang), "emxFramework." + adminType + "." + name.replace(" ", "_"));
	}
}
