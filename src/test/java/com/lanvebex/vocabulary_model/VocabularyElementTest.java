/*
 * Checks how elements of the sample vocabularies are found from short URIs and what classes and
 * predicates report about themselves: names, NLS names in French and German, parents, ancestors,
 * domains, ranges, data types and languages. The helpers cast the result of
 * getElementFromURIAlias, so a URI naming the other kind of element fails with a
 * ClassCastException. Several cases show fallbacks, where a missing translation yields English
 * text or the URI itself.
 */
package com.lanvebex.vocabulary_model;

import static com.lanvebex.vocabulary_model.SampleDatabase.ACCESS;
import static com.lanvebex.vocabulary_model.SampleDatabase.CONTEXT;
import static com.lanvebex.vocabulary_model.SampleDatabase.DE;
import static com.lanvebex.vocabulary_model.SampleDatabase.FR;
import static com.lanvebex.vocabulary_model.SampleDatabase.uris;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.ontology_itfs.IOntoLiteral;
import com.lanvebex.vocabulary_itfs.IVocabularyClass;
import com.lanvebex.vocabulary_itfs.IVocabularyElement.VocabularyElementType;
import com.lanvebex.vocabulary_itfs.IVocabularyPredicate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Vocabulary elements: found from URIs, classes and predicates
 */
class VocabularyElementTest {

	/**
	 * The cast holds only for a URI that names a class.
	 */
	private static IVocabularyClass vocabularyClass(String uri) throws Exception {
		return (IVocabularyClass) ACCESS.getElementFromURIAlias(CONTEXT, uri);
	}

	private static IVocabularyPredicate predicate(String uri) throws Exception {
		return (IVocabularyPredicate) ACCESS.getElementFromURIAlias(CONTEXT, uri);
	}

	@Test
	void givesElementsFromURIs() throws Exception {
		assertEquals(VocabularyElementType.PREDICATE, ACCESS.getElementFromURIAlias(CONTEXT, "ds6w:label").getElementType(CONTEXT));
		// Unknown URIs are dropped instead of giving null, and input order is kept: three URIs in,
		// two elements out.
		assertEquals(List.of("ds6w:Folder", "acme:torque"), uris(ACCESS.getElementsFromURIs(CONTEXT, new ArrayList<String>(List.of("ds6w:Folder", "ds6w:unknown", "acme:torque")))));
		assertEquals(List.of("Dossier", "Couple"), ACCESS.getNLSNamesOfElementsFromURIs(CONTEXT, new ArrayList<String>(List.of("ds6w:Folder", "acme:torque")), FR));
	}

	@Test
	void nlsOfAnUnknownURIComesFrom3DSpaceTypeThenAttributeElseTheURI() {
		// Unlike getElementsFromURIs, every input gets an entry: an unknown URI yields itself, so
		// three URIs in give three names out.
		assertEquals(List.of("Produit physique", "Auteur", "ds6w:unknown"),
				ACCESS.getNLSNamesOfElementsFromURIs(CONTEXT, new ArrayList<String>(List.of("ds6w:VPMReference", "ds6w:originator", "ds6w:unknown")), FR));
	}

	@Test
	void givesAClass() throws Exception {
		IVocabularyClass folder = vocabularyClass("ds6w:Folder");
		assertEquals("Folder", folder.getElementName(CONTEXT));
		assertEquals(VocabularyElementType.CLASS, folder.getElementType(CONTEXT));
		assertEquals("Dossier", folder.getNLSName(CONTEXT, FR));
		assertEquals("ds6w:Object", folder.getParent(CONTEXT).getURI(CONTEXT).getShortIdentifier());
		// The ancestors leave out the element itself; Folder's only ancestor is its parent
		// ds6w:Object.
		assertEquals(List.of("ds6w:Object"), uris(folder.getAncestors(CONTEXT)));
		assertEquals("Any object of the platform", folder.getParent(CONTEXT).getDescription(CONTEXT));
		assertEquals("ds6w", folder.getVocabulary(CONTEXT).getVocabularyName(CONTEXT));
		// A class lists only the predicates whose domain it is, not those of its parent.
		assertEquals(List.of("ds6w:contains"), folder.getRelatedPropertiesDomain(CONTEXT));
		// Asking for Folder and Object together gives the union of their predicates, compared as
		// sets because the order is not fixed.
		assertEquals(Set.of("ds6w:contains", "ds6w:label", "ds6w:priority"),
				new HashSet<String>(ACCESS.getPropertiesForClasses(CONTEXT, new ArrayList<String>(List.of("ds6w:Folder", "ds6w:Object")))));
	}

	@Test
	void classOfACustomVocabularyHasItsParentInAnother() throws Exception {
		IVocabularyClass gear = vocabularyClass("acme:Gear");
		// Ancestors cross vocabularies: acme:Gear sits under ds6w:Part, whose root ds6w:Object
		// comes first, yet Gear still belongs to acme.
		assertEquals(List.of("ds6w:Object", "ds6w:Part"), uris(gear.getAncestors(CONTEXT)));
		assertEquals("acme", gear.getVocabulary(CONTEXT).getVocabularyName(CONTEXT));
	}

	@Test
	void classNlsComesFromTheBundleThenEnglishBundleThen3DSpaceThenLabelsElseTheURI() throws Exception {
		// Part falls back to English text even under French, Object has no German name and gives
		// English, and Issue has none at all and gives its URI.
		assertEquals("Physical Part", vocabularyClass("ds6w:Part").getNLSName(CONTEXT, FR));
		assertEquals("Plan", vocabularyClass("ds6w:Drawing").getNLSName(CONTEXT, FR));
		assertEquals("Objet", vocabularyClass("ds6w:Object").getNLSName(CONTEXT, FR));
		assertEquals("Object", vocabularyClass("ds6w:Object").getNLSName(CONTEXT, DE));
		assertEquals("ds6w:Issue", vocabularyClass("ds6w:Issue").getNLSName(CONTEXT, DE));
	}

	@Test
	void givesAPredicate() throws Exception {
		IVocabularyPredicate priority = predicate("ds6w:priority");
		assertEquals("Priorité", priority.getNLSName(CONTEXT, FR));
		// ds6w:priority is a root predicate, so its parent is null.
		assertNull(priority.getParent(CONTEXT));
		assertEquals(List.of("ds6w:Object"), uris(priority.getDomainClasses(CONTEXT)));
		List<String> literals = new ArrayList<String>();
		// getRangeLiterals returns a raw ArrayList, so each entry is cast to IOntoLiteral to read
		// its value, in the order High then Low.
		for (Object literal : priority.getRangeLiterals(CONTEXT))
			literals.add(((IOntoLiteral) literal).getLiteralValue(CONTEXT));
		assertEquals(List.of("High", "Low"), literals);
		assertEquals("string", priority.getDataType(CONTEXT).getVocabularyDataTypeName(CONTEXT));
		assertEquals(List.of("en", "fr"), priority.getSupportedLanguages(CONTEXT));
		assertEquals("ds6w", priority.getVocabulary(CONTEXT).getVocabularyName(CONTEXT));
		assertEquals("Priorité haute", priority.getNLSForValue(CONTEXT, "High", FR));
		assertEquals("The name shown for an object", predicate("ds6w:label").getDescription(CONTEXT));
		assertEquals(List.of("ds6w:Object"), uris(predicate("ds6w:contains").getRangeClasses(CONTEXT)));
	}

	@Test
	void predicateHierarchyGoesBothWays() throws Exception {
		// The hierarchy agrees both ways: type's parent is what, and what's children include type
		// and status.
		assertEquals("ds6w:what", predicate("ds6w:type").getParent(CONTEXT).getURI(CONTEXT).getShortIdentifier());
		assertEquals(Set.of("ds6w:type", "ds6w:status"), new HashSet<String>(uris(predicate("ds6w:what").getChildren(CONTEXT))));
	}

	@Test
	void predicateNlsComesFromCustomThenVocabularyBundleThenPredicateKeyThen3DSpaceThenLabels() throws Exception {
		// Under French, status still gives English text, while the other four predicates get
		// French names.
		assertEquals("Maturity", predicate("ds6w:status").getNLSName(CONTEXT, FR));
		assertEquals("Type d'objet", predicate("ds6w:type").getNLSName(CONTEXT, FR));
		assertEquals("Quoi", predicate("ds6w:what").getNLSName(CONTEXT, FR));
		assertEquals("Révision", predicate("ds6w:revision").getNLSName(CONTEXT, FR));
		assertEquals("Libellé", predicate("ds6w:label").getNLSName(CONTEXT, FR));
	}
}
