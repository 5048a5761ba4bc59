package com.lanvebex.vocabulary_model;

import com.lanvebex.example.VocabularyExample;
import com.lanvebex.vocabulary_itfs.IVocabularyAccess;
import com.lanvebex.vocabulary_itfs.IVocabularyElement;
import com.lanvebex.vocabulary_itfs.VocabularyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import matrix.db.Context;

/**
 * The sample database, loaded once into the platform stand-in as the example loads it, and the access the tests use
 */
final class SampleDatabase {

	static final Context CONTEXT = new Context(Locale.ENGLISH);
	static final IVocabularyAccess ACCESS = VocabularyManager.getVocabularyAccess();
	static final Locale FR = Locale.FRENCH;
	static final Locale DE = Locale.GERMAN;

	static {
		try {
			// Runs once, before the first test reads ACCESS; a test that changes the database
			// changes it for every later test.
			VocabularyExample.loadDatabase(CONTEXT);
		} catch (Exception e) {
			// After a failed load, every later use of this class throws NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Returns the short URIs of the elements */
	static List<String> uris(List<? extends IVocabularyElement> elements) {
		List<String> uris = new ArrayList<String>();
		for (IVocabularyElement element : elements)
			uris.add(element.getURI(CONTEXT).getShortIdentifier());
		return uris;
	}
}
