/*
 * Gives vocabulary elements a shared identity: name, kind and URI come from checking the runtime
 * interface and delegating to VocabularyPredicate or VocabularyClass accessors. Description, NLS
 * name, vocabulary, parent and languages default to empty or null for subtypes to override.
 * getAncestors builds the parent chain by calling the overridable getParent repeatedly.
 */
package com.lanvebex.vocabulary_model;

import com.lanvebex.vocabulary_itfs.IVocabulary;
import com.lanvebex.vocabulary_itfs.IVocabularyClass;
import com.lanvebex.vocabulary_itfs.IVocabularyElement;
import com.lanvebex.vocabulary_itfs.IVocabularyPredicate;
import com.lanvebex.vocabulary_itfs.IVocabularyURI;

import java.util.ArrayList;
import java.util.Locale;

import matrix.db.Context;

public class VocabularyElement implements IVocabularyElement {

  public String getElementName(Context context) {
    String eName = null;
    // The predicate check runs first, so an object implementing both interfaces is named as a
    // predicate; an element of neither kind gets null.
    if (this instanceof IVocabularyPredicate)
      eName = ((VocabularyPredicate)this).getPredicateName(context);
    else if (this instanceof IVocabularyClass)
      eName = ((VocabularyClass)this).getConceptName(context);

    return eName;
  }

  public VocabularyElementType getElementType(Context context) {
    // Same order as getElementName, so PREDICATE wins over CLASS.
    if (this instanceof IVocabularyPredicate)
      return VocabularyElementType.PREDICATE;
    if (this instanceof IVocabularyClass)
      return VocabularyElementType.CLASS;

    return VocabularyElementType.UNKNOWN;
  }

  public String getNLSName(Context context, Locale localeIn) {
    // Implemented in each type if required!!!
    return "";
  }

  public IVocabularyURI getURI(Context context) {
    String uri = null;
    if (this instanceof IVocabularyPredicate)
      uri = ((VocabularyPredicate)this).getURIString(context);
    else if (this instanceof IVocabularyClass)
      uri = ((VocabularyClass)this).getURIString(context);

    VocabularyURI value = null;
    // Null only for elements of neither kind; an empty URI string from VocabularyClass still
    // yields a VocabularyURI.
    if (uri != null)
      value = new VocabularyURI(uri);

    return value;
  }

  public String getDescription(Context context) {
    // Implemented in each type if required!!!
    return "";
  }

  public IVocabulary getVocabulary(Context context) {
    return null;

  }

  public IVocabularyElement getParent(Context context) {
    return null;
  }

  public ArrayList<IVocabularyElement> getAncestors(Context context) {
    ArrayList<IVocabularyElement> ancestors = new ArrayList<IVocabularyElement>();
    IVocabularyElement parent = this.getParent(context);

    while (parent != null) {
      // Inserting at index 0 orders the list from the root down: if C's parent is B and B's is A,
      // the list is [A, B].
      ancestors.add(0, parent);
      parent = parent.getParent(context);
    }
    return ancestors;
  }

  public ArrayList<String> getSupportedLanguages(Context context) throws Exception {
    return null;
  }

}
