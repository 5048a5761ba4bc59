package com.lanvebex.OntoModel;

import com.lanvebex.ontology_itfs.IOntoLiteral;

import matrix.db.Context;

/**
 * A literal: a business object of type OntoLiteral, holding a value and its language
 */
public class Literal extends OntoObject implements IOntoLiteral {

	public Literal(String id) {
		super(id);
	}

	public String getLiteralValue(Context context) {
		return getInfoValue(context, "attribute[OntoLiteralValue]");
	}

	public String getLiteralLang(Context context) {
		return getInfoValue(context, "attribute[OntoLiteralLang]");
	}
}
