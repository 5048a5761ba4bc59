/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): a list of objects, each a map of selectable to value.
 */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

public class MapList extends ArrayList<Map<String, String>> {
}
