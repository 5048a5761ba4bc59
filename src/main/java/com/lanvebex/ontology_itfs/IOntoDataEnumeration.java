package com.lanvebex.ontology_itfs;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * An enumeration of literal values, the data range of a property
 */
public interface IOntoDataEnumeration {

	public ArrayList<IOntoLiteral> getDataMembers(Context context);
}
