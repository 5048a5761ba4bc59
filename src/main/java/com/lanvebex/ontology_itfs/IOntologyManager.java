package com.lanvebex.ontology_itfs;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * Finds the ontologies of the database; of the arguments, the name and the vault are read
 */
public interface IOntologyManager {

	/** Returns every ontology of the vault */
	public ArrayList<IOntoOntology> retrieveAllOntologies(Context context, int level, String language, String vault);

	/** Returns the ontology of the given name in the vault, or null */
	public IOntoOntology retrieveOntology(Context context, String name, int level, int mode, String revision, String language, String filter, String vault);
}
