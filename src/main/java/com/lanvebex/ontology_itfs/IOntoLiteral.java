package com.lanvebex.ontology_itfs;

import matrix.db.Context;

/**
 * A literal of an ontology: a value in a language
 */
public interface IOntoLiteral {

	public String getLiteralValue(Context context);

	public String getLiteralLang(Context context);
}
