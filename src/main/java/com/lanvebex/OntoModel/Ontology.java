/*
 * Reads an ontology's name and namespace attribute, returning empty text when a read fails, and
 * lists the ontologies it imports.
 */
package com.lanvebex.OntoModel;

import com.lanvebex.ontology_itfs.IOntoOntology;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * An ontology: a business object of type OntoOntology, named by its prefix
 */
public class Ontology extends OntoObject implements IOntoOntology {

	public Ontology(String id) {
		super(id);
	}

	public String getOntologyBasicName(Context context) {
		return getInfoValue(context, "name");
	}

	public String getOntologyName(Context context) {
		return getInfoValue(context, "attribute[OntoNamespace]");
	}

	/**
	 * Follows OntoImports from this ontology one level deep and wraps each imported id as an
	 * Ontology.
	 */
	public ArrayList<Object> getReferencedOntologies(Context context, int level) {
		return getRelated(context, "OntoImports", true, Ontology::new);
	}
}
