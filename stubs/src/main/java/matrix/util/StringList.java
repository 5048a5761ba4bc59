/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): a list of strings.
 */
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

	public StringList() {
	}

	public StringList(int capacity) {
		super(capacity);
	}
}
