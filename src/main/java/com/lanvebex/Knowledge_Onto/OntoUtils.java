package com.lanvebex.Knowledge_Onto;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;

import matrix.db.Context;

/**
 * Utility services of the ontology model
 */
public class OntoUtils {

	/**
	 * Returns the short URI of an ontology object: its name with the first "_" as ":" (ds6w_label gives ds6w:label)
	 */
	public static String getURIAlias(Context context, DomainObject ontoObject) {
		String name = "";
		try {
			name = ontoObject.getInfo(context, "name");
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		return name.replaceFirst("_", ":");
	}
}
