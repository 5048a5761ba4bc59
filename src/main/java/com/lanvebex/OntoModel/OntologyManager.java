/*
 * Finds ontology business objects with an MQL temp query and wraps each returned id as an
 * Ontology. retrieveAllOntologies passes the name pattern "*", while retrieveOntology passes one
 * name and keeps the first hit.
 */
package com.lanvebex.OntoModel;

import com.lanvebex.ontology_itfs.IOntoOntology;
import com.lanvebex.ontology_itfs.IOntologyManager;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * Finds the ontologies (business objects of type OntoOntology, revision "_") of a vault
 */
public class OntologyManager implements IOntologyManager {

	/**
	 * $1 is the name pattern, $2 the vault and $3 the dump separator; the revision "_" limits
	 * matches to that revision.
	 */
	private static final String QUERY_ONTOLOGIES = "temp query bus OntoOntology $1 _ vault $2 select id dump $3";
	private static final String SEPARATOR = "|";

	public ArrayList<IOntoOntology> retrieveAllOntologies(Context context, int level, String language, String vault) {
		return queryOntologies(context, "*", vault);
	}

	public IOntoOntology retrieveOntology(Context context, String name, int level, int mode, String revision, String language, String filter, String vault) {
		ArrayList<IOntoOntology> ontologies = queryOntologies(context, name, vault);
		return ontologies.isEmpty() ? null : ontologies.get(0);
	}

	private ArrayList<IOntoOntology> queryOntologies(Context context, String name, String vault) {
		ArrayList<IOntoOntology> ontologies = new ArrayList<IOntoOntology>();
		try {
			String result = MqlUtil.mqlCommand(context, QUERY_ONTOLOGIES, new String[] {name, vault, SEPARATOR});
			// Each line ends with the selected id after the last separator, so
			// OntoOntology|ds6w|_|42 yields 42. Empty lines, as an empty result gives, are
			// skipped.
			for (String line : result.split("\n"))
				if (!line.isEmpty())
					ontologies.add(new Ontology(line.substring(line.lastIndexOf(SEPARATOR) + 1)));
		} catch (FrameworkException e) {
			// A failed query leaves the list empty, so retrieveOntology then returns null.
			e.printStackTrace();
		}
		return ontologies;
	}
}
