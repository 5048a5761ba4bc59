/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): the session of a user, with its locale and transaction.
 */
package matrix.db;

import java.util.Locale;

import matrix.util.MatrixException;

public class Context {

	private final Locale _locale;
	private boolean _transactionActive = false;

	public Context(Locale locale) {
		_locale = locale;
	}

	public Locale getLocale() {
		return _locale;
	}

	/** Opens a transaction */
	public void start(boolean update) {
		// The update flag is ignored in this stub; in 3DSpace it chooses between an update and a
		// read-only transaction.
		_transactionActive = true;
	}

	/** Closes the transaction, keeping nothing */
	public void abort() {
		_transactionActive = false;
	}

	public boolean isTransactionActive() {
		return _transactionActive;
	}

	/** Prints a trace line */
	public void printTrace(String traceType, String message) throws MatrixException {
		System.out.println(traceType + ": " + message);
	}
}
