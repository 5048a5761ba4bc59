package com.lanvebex.vocabulary_itfs;

/**
 * Raised for a vocabulary URI that can't be used
 */
public class BadVocURIException extends Exception {
}
