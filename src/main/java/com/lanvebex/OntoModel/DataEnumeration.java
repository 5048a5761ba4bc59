package com.lanvebex.OntoModel;

import com.lanvebex.ontology_itfs.IOntoDataEnumeration;
import com.lanvebex.ontology_itfs.IOntoLiteral;

import java.util.ArrayList;

import matrix.db.Context;

/**
 * An enumeration of literals: a business object of type OntoDataEnumeration
 */
public class DataEnumeration extends OntoObject implements IOntoDataEnumeration {

	public DataEnumeration(String id) {
		super(id);
	}

	public ArrayList<IOntoLiteral> getDataMembers(Context context) {
		return getRelated(context, "OntoDataMember", true, Literal::new);
	}
}
