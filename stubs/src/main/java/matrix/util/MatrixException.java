/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): an error of the platform.
 */
package matrix.util;

public class MatrixException extends Exception {

	public MatrixException(String message) {
		super(message);
	}
}
