package com.lanvebex.vocabulary_itfs;

import matrix.db.Context;

/**
 * The data type of a vocabulary predicate
 */
public interface IVocabularyDataType {

	/**
	 * Returns the name of the data type, such as string.
	 */
	public String getVocabularyDataTypeName(Context context);

	public String getDimension(Context context);

	public void setDimension(String adim);
}
