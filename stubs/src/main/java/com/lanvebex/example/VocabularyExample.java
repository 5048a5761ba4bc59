/*
 * Example of the vocabulary model. It does the host's part (the platform, ENOVIA 3DSpace, is a stand-in here):
 * a context and the database, loaded from the schema and sample database scripts; then it prints what the
 * library reads from them, in the language given as argument (English when none).
 */
package com.lanvebex.example;

import com.lanvebex.vocabulary_itfs.IVocabulary;
import com.lanvebex.vocabulary_itfs.IVocabularyAccess;
import com.lanvebex.vocabulary_itfs.IVocabularyClass;
import com.lanvebex.vocabulary_itfs.VocabularyManager;
import com.lanvebex.vocabulary_model.VocabularyURI;
import com.matrixone.apps.domain.util.MqlUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import matrix.db.Context;

public class VocabularyExample {

	public static void main(String[] args) throws Exception {
		Locale locale = new Locale(args.length > 0 ? args[0] : "en");
		Context context = new Context(locale);
		loadDatabase(context);
		IVocabularyAccess access = VocabularyManager.getVocabularyAccess();

		for (IVocabulary vocabulary : access.getAllVocabularies(context))
			System.out.println("Vocabulary " + vocabulary.getVocabularyName(context) + ": " + vocabulary.getNLSName(context, locale)
					+ " - " + vocabulary.getDescription(context, locale));

		IVocabulary ds6w = access.getVocabulary(context, "ds6w");
		for (String path : ds6w.getAllPredicatesPaths(context)) {
			String uri = path.substring(path.lastIndexOf('\\') + 1);
			System.out.println("Predicate " + path + ": " + ds6w.findElement(context, new VocabularyURI(uri)).getNLSName(context, locale));
		}

		IVocabularyClass folder = (IVocabularyClass) access.getElementFromURIAlias(context, "ds6w:Folder");
		System.out.println("Class ds6w:Folder: " + folder.getNLSName(context, locale) + ", parent " + folder.getParent(context).getNLSName(context, locale)
				+ ", related properties " + folder.getRelatedPropertiesDomain(context));

		System.out.println("Policy 'Document Release': " + access.getNLSForValue(context, "ds6w:policy", "Document Release", locale));
		System.out.println("State 'Document Release.RELEASED': " + access.getNLSForValue(context, "ds6w:status", "Document Release.RELEASED", locale));
		System.out.println("Type 'Part': " + access.getNLSForValue(context, "ds6w:type", "Part", locale));
	}

	/** Loads the ontology schema and the sample database, line by line through MQL */
	public static void loadDatabase(Context context) throws Exception {
		for (String script : new String[] {"/OntologySchema.mql", "/SampleDatabase.mql"}) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(VocabularyExample.class.getResourceAsStream(script), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null)
					if (!line.isBlank())
						MqlUtil.mqlCommand(context, true, line, true);
			}
		}
	}
}
