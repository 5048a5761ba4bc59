/*
 * Checks loading of the sample vocabularies through the shared access and its cache: lookup by
 * name, search, what a vocabulary reports, its NLS name, listing of elements and the reset of the
 * cache. Two tests change the data, one adding rows with MQL commands and another replacing cached
 * vocabularies, so their effects stay visible to later tests that share the access. The reset test
 * shows that cached data hides database changes until resetCache is called for that vocabulary.
 */
package com.lanvebex.vocabulary_model;

import static com.lanvebex.vocabulary_model.SampleDatabase.ACCESS;
import static com.lanvebex.vocabulary_model.SampleDatabase.CONTEXT;
import static com.lanvebex.vocabulary_model.SampleDatabase.DE;
import static com.lanvebex.vocabulary_model.SampleDatabase.FR;
import static com.lanvebex.vocabulary_model.SampleDatabase.uris;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.ontology_itfs.IOntoOntology;
import com.lanvebex.ontology_itfs.OntologyManagerAccess;
import com.lanvebex.vocabulary_itfs.IVocabulary;
import com.lanvebex.vocabulary_itfs.IVocabularyAccess.VocabularyFilter;
import com.lanvebex.vocabulary_itfs.IVocabularyElement.VocabularyElementType;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Vocabularies: loading, what they are, their NLS, their elements and the cache
 */
class VocabularyTest {

	/**
	 * Returns the cached vocabulary, loading it on first use, or null for an unknown name.
	 */
	private static IVocabulary vocabulary(String name) {
		return ACCESS.getVocabulary(CONTEXT, name);
	}

	@Test
	void loadsVocabularies() {
		List<String> names = new ArrayList<String>();
		for (IVocabulary vocabulary : ACCESS.getAllVocabularies(CONTEXT))
			names.add(vocabulary.getVocabularyName(CONTEXT));
		// Exactly the two sample vocabularies are loaded, in any order.
		assertTrue(names.size() == 2 && names.containsAll(List.of("ds6w", "acme")));
		assertEquals("acme", vocabulary("acme").getVocabularyName(CONTEXT));
		assertEquals(2, ACCESS.searchVocabularies(CONTEXT, VocabularyFilter.ALL, new ArrayList<String>(List.of("ds6w", "acme"))).size());
	}

	@Test
	void loadingFindsNoneForAnUnknownOrMissingName() {
		assertNull(vocabulary("unknown"));
		// A null list and an empty list of names both give null, not an empty result.
		assertNull(ACCESS.searchVocabularies(CONTEXT, VocabularyFilter.ALL, null));
		assertNull(ACCESS.searchVocabularies(CONTEXT, VocabularyFilter.ALL, new ArrayList<String>()));
	}

	@Test
	void secondLoadIsServedFromTheCache() {
		// assertSame proves the second call returns the very same instance rather than a fresh
		// load.
		assertSame(vocabulary("ds6w"), vocabulary("ds6w"));
	}

	@Test
	void knowsAVocabulary() {
		IVocabulary acme = vocabulary("acme");
		assertEquals("http://www.acme.com/vocabularies/acme/", acme.getNamespace(CONTEXT));
		// acme is custom and imports ds6w, whose own flag is false.
		assertTrue(acme.isCustom(CONTEXT));
		assertFalse(vocabulary("ds6w").isCustom(CONTEXT));
		assertEquals("R2016x", acme.getVersionInfo(CONTEXT));
		assertEquals("ds6w", acme.usesVocabularies(CONTEXT).get(0).getVocabularyName(CONTEXT));
	}

	@Test
	void givesTheNlsNameAndDescriptionOfAVocabulary() {
		IVocabulary ds6w = vocabulary("ds6w");
		assertEquals("Vocabulaire 3DEXPERIENCE", ds6w.getNLSName(CONTEXT, FR));
		assertEquals("Classes et propriétés communes aux applications 3DEXPERIENCE", ds6w.getDescription(CONTEXT, FR));
	}

	@Test
	void customVocabularyNlsComesFromItsLiteralsElseInEnglish() {
		IVocabulary acme = vocabulary("acme");
		assertEquals("Vocabulaire ACME", acme.getNLSName(CONTEXT, FR));
		// With no German literal, the name and the description of the custom vocabulary fall back
		// to the English literal.
		assertEquals("Vocabulary of ACME, Inc.", acme.getNLSName(CONTEXT, DE));
		assertEquals("Termes de la société ACME", acme.getDescription(CONTEXT, FR));
		assertEquals("Parts, tools and terms of the ACME company", acme.getDescription(CONTEXT, DE));
	}

	@Test
	void listsAndFindsElements() {
		IVocabulary ds6w = vocabulary("ds6w");
		List<String> classes = uris(ds6w.getElements(CONTEXT, VocabularyElementType.CLASS));
		List<String> predicates = uris(ds6w.getPredicates(CONTEXT));
		assertTrue(classes.containsAll(List.of("ds6w:Object", "ds6w:Folder")) && !classes.contains("ds6w:label"));
		assertTrue(predicates.containsAll(List.of("ds6w:label", "ds6w:what")) && !predicates.contains("ds6w:Folder"));
		// The counts add up, so under ANY every element is either a class or a predicate.
		assertEquals(classes.size() + predicates.size(), ds6w.getElements(CONTEXT, VocabularyElementType.ANY).size());
		assertEquals("ds6w:Folder", ds6w.findElement(CONTEXT, new VocabularyURI("ds6w:Folder")).getURI(CONTEXT).getShortIdentifier());
		// A path joins the ancestor URIs and the predicate's own with a backslash, doubled in the
		// Java string: type under what gives ds6w:what\ds6w:type.
		assertTrue(ds6w.getAllPredicatesPaths(CONTEXT).contains("ds6w:what\\ds6w:type"));
		assertEquals(predicates.size(), ACCESS.getVocabularyPredicates(CONTEXT, "ds6w").size());
		assertEquals(classes.size(), ACCESS.getVocabularyClasses(CONTEXT, "ds6w").size());
	}

	@Test
	void mappableElementsLeaveOutTheGenericPredicates() {
		// With onlyMappable set, the generic predicates who, what and label are left out, while
		// specific predicates and classes stay.
		List<String> mappable = uris(vocabulary("ds6w").getElements(CONTEXT, VocabularyElementType.ANY, true));
		assertTrue(mappable.containsAll(List.of("ds6w:revision", "ds6w:priority", "ds6w:Folder")));
		assertFalse(mappable.contains("ds6w:who") || mappable.contains("ds6w:what") || mappable.contains("ds6w:label"));
	}

	@Test
	void findsNoElementForAnUnknownURI() throws Exception {
		assertNull(vocabulary("ds6w").findElement(CONTEXT, new VocabularyURI("ds6w:unknown")));
		// Creates an ontology named empty in vault TEST that owns no elements, then builds a
		// Vocabulary straight from it, outside the cache.
		MqlUtil.mqlCommand(CONTEXT, true, "add bus OntoOntology empty _ vault TEST", true);
		IOntoOntology empty = OntologyManagerAccess.getOntologyManager().retrieveOntology(CONTEXT, "empty", 32, 0, null, null, null, "TEST");
		assertNull(new Vocabulary(empty).findElement(CONTEXT, new VocabularyURI("empty:Thing")));
	}

	@Test
	void rootPredicatesHaveNoParent() {
		List<String> roots = uris(ACCESS.getVocabularyRootPredicates(CONTEXT, "ds6w"));
		assertTrue(roots.containsAll(List.of("ds6w:what", "ds6w:who", "ds6w:label")));
		assertFalse(roots.contains("ds6w:type"));
	}

	@Test
	void afterAResetChangedDataIsReadAgain() throws Exception {
		IVocabulary acme = vocabulary("acme");
		VocabularyClass gear = (VocabularyClass) acme.findElement(CONTEXT, new VocabularyURI("acme:Gear"));
		assertEquals("", gear.getDescription(CONTEXT));
		// The next four commands add a concept acme_Bolt owned by acme and an English comment
		// literal linked to acme_Gear.
		MqlUtil.mqlCommand(CONTEXT, true, "add bus OntoNamedConcept acme_Bolt _ vault SIXW", true);
		MqlUtil.mqlCommand(CONTEXT, true, "add connection OntoOwns1 from OntoOntology acme _ to OntoNamedConcept acme_Bolt _", true);
		MqlUtil.mqlCommand(CONTEXT, true, "add bus OntoLiteral acme_Gear_Comment_en _ vault SIXW OntoLiteralValue \"A toothed wheel\" OntoLiteralLang en", true);
		MqlUtil.mqlCommand(CONTEXT, true, "add connection OntoComment from OntoNamedConcept acme_Gear _ to OntoLiteral acme_Gear_Comment_en _", true);
		// The cached vocabulary still shows the old data: no Bolt and an empty description for
		// Gear.
		assertNull(acme.findElement(CONTEXT, new VocabularyURI("acme:Bolt")));
		assertEquals("", gear.getDescription(CONTEXT));

		ACCESS.resetCache("acme", CONTEXT);
		assertNotNull(vocabulary("acme").findElement(CONTEXT, new VocabularyURI("acme:Bolt")));
		// After the reset, even the Gear object obtained before it reads the new comment, so the
		// reset also clears what elements hold.
		assertEquals("A toothed wheel", gear.getDescription(CONTEXT));
	}

	@Test
	void resetOfAllVocabulariesAndSetCache() {
		IVocabulary ds6w = vocabulary("ds6w");
		// An empty name resets every vocabulary, so the next lookup loads a new instance.
		ACCESS.resetCache("", CONTEXT);
		assertNotSame(ds6w, vocabulary("ds6w"));
		// setCache stores a vocabulary under any name, so the ds6w instance is then returned for
		// the name standard.
		ACCESS.setCache("standard", (Vocabulary) ds6w, CONTEXT);
		assertSame(ds6w, vocabulary("standard"));
	}
}
