package com.lanvebex.vocabulary_itfs;

/**
 * The URI of a vocabulary element, such as ds6w:label
 */
public interface IVocabularyURI {

	public String getFragment();

	public String getShortIdentifier();

	public String getFullIdentifier();

	public String GetNLSNameOfElement();

	public String getPrefix();
}
