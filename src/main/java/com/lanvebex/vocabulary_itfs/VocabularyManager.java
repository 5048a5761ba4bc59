package com.lanvebex.vocabulary_itfs;

import com.lanvebex.vocabulary_model.VocabularyAccess;

/**
 * Entry point of the vocabulary model
 */
public class VocabularyManager {

	/** Returns the access to the vocabularies */
	public static IVocabularyAccess getVocabularyAccess() {
		return VocabularyAccess.getVocabularyAccess();
	}
}
