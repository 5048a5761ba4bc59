/*
 * Splits a short identifier at its first colon into a prefix and a fragment. For example,
 * "abc:Weight" gives prefix "abc" and fragment "Weight", while an identifier without a colon
 * leaves both empty. The full identifier is always empty.
 */
package com.lanvebex.vocabulary_model;

import com.lanvebex.vocabulary_itfs.IVocabularyURI;

public class VocabularyURI implements IVocabularyURI
{
	private final String _URIShortId;
	private final String _URIFullId;
	private String _URIFragment;
	private String _URIPrefix;

	private static final char SHORT_URI_SEPARATOR = ':';

	/**
	 * A null identifier throws NullPointerException when indexOf is called.
	 */
	public VocabularyURI(String shortUriIdentifier)
	{
		_URIShortId = shortUriIdentifier;
		_URIFullId = "";
		_URIPrefix = "";
		_URIFragment = "";
		
		int  separatorPos = shortUriIdentifier.indexOf(SHORT_URI_SEPARATOR);
		if (separatorPos !=  -1)
		{
			_URIFragment = shortUriIdentifier.substring(separatorPos+1);
			_URIPrefix = shortUriIdentifier.substring(0, separatorPos);
		}
	}
	
	public String getFragment()
	{
		return _URIFragment;
	}

	@Override
	public String getShortIdentifier()
	{
		return _URIShortId;
	}

	public String getFullIdentifier()
	{
		return _URIFullId;
	}
	
	public String GetNLSNameOfElement()
	{
		return null;
	}

	public String getPrefix()
	{
		return _URIPrefix;
	}

}
