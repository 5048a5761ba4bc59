/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): a business object, and the in-memory database
 * of types, business objects and connections that MqlUtil fills.
 */
package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DomainObject implements DomainConstants {

	/** type -> its parent type, "" for none */
	private static final Map<String, String> TYPES = new HashMap<String, String>();
	/** id -> selectable -> value, in the order of creation */
	private static final Map<String, Map<String, String>> OBJECTS = new LinkedHashMap<String, Map<String, String>>();
	/** connections: relationship, from id, to id */
	private static final List<String[]> CONNECTIONS = new ArrayList<String[]>();
	private static final Pattern WHERE_TOKEN = Pattern.compile("'[^']*'|==|&&|\\|\\||[()!]|[^\\s()!=&|']+");

	private final String _id;

	public DomainObject(String id) {
		_id = id;
	}

	/** Adds a type, derived from the parent when one is given */
	public static void addType(String name, String parent) throws FrameworkException {
		if (parent != null && !TYPES.containsKey(parent))
			throw new FrameworkException("Type '" + parent + "' does not exist");
		TYPES.put(name, parent == null ? "" : parent);
	}

	/** Adds a business object with its attributes (name -> value) */
	public static void addObject(String type, String name, String revision, String vault, String description, Map<String, String> attributes) throws FrameworkException {
		if (!TYPES.containsKey(type))
			throw new FrameworkException("Type '" + type + "' does not exist");
		for (Map<String, String> object : OBJECTS.values())
			if (object.get(SELECT_TYPE).equals(type) && object.get("name").equals(name) && object.get("revision").equals(revision))
				throw new FrameworkException("Business object '" + type + " " + name + " " + revision + "' already exists");
		Map<String, String> object = new HashMap<String, String>();
		attributes.forEach((attribute, value) -> object.put("attribute[" + attribute + "]", value));
		String id = String.valueOf(OBJECTS.size() + 1);
		object.put(SELECT_ID, id);
		object.put(SELECT_TYPE, type);
		object.put("name", name);
		object.put("revision", revision);
		object.put("vault", vault);
		object.put("description", description);
		OBJECTS.put(id, object);
	}

	public static void connect(String relationship, String fromId, String toId) {
		CONNECTIONS.add(new String[] {relationship, fromId, toId});
	}

	/** Returns the ids of the objects that match the patterns ("*" wildcards; a type pattern matches derived types) */
	public static List<String> findObjects(String typePattern, String namePattern, String revisionPattern, String vaultPattern) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> object : OBJECTS.values())
			if (isKindOf(object.get(SELECT_TYPE), typePattern) && matches(namePattern, object.get("name"))
					&& matches(revisionPattern, object.get("revision")) && matches(vaultPattern, object.get("vault")))
				ids.add(object.get(SELECT_ID));
		return ids;
	}

	/** Tells if the value matches the pattern: comma-separated names with "*" wildcards */
	private static boolean matches(String pattern, String value) {
		for (String part : pattern.split(","))
			if (value.matches(("\\Q" + part.trim() + "\\E").replace("*", "\\E.*\\Q")))
				return true;
		return false;
	}

	private static boolean isKindOf(String type, String typePattern) {
		for (String kind = type; kind != null && !kind.isEmpty(); kind = TYPES.get(kind))
			if (matches(typePattern, kind))
				return true;
		return false;
	}

	/**
	 * Returns the objects connected to this one, one level deep: getFrom follows the connections from it, getTo those to it
	 */
	public MapList getRelatedObjects(Context context, String relPattern, String typePattern, StringList busSelects, StringList relSelects,
			boolean getTo, boolean getFrom, short recurseToLevel, String busWhere, String relWhere, int limit) throws FrameworkException {
		MapList related = new MapList();
		for (String[] connection : CONNECTIONS) {
			String otherId = getFrom && connection[1].equals(_id) ? connection[2] : getTo && connection[2].equals(_id) ? connection[1] : null;
			if (otherId == null || !matches(relPattern, connection[0]))
				continue;
			DomainObject other = new DomainObject(otherId);
			if (isKindOf(other.getInfo(context, SELECT_TYPE), typePattern) && other.where(busWhere)) {
				Map<String, String> row = new HashMap<String, String>();
				for (String select : busSelects)
					row.put(select, other.getInfo(context, select));
				related.add(row);
			}
		}
		return related;
	}

	/** Returns the value of a selectable (id, type, name, revision, vault, description, attribute[A][.value]), empty when unset */
	public String getInfo(Context context, String select) throws FrameworkException {
		Map<String, String> object = OBJECTS.get(_id);
		if (object == null)
			throw new FrameworkException("Business object '" + _id + "' does not exist");
		String value = object.get(select.endsWith("].value") ? select.substring(0, select.length() - ".value".length()) : select);
		return value == null ? "" : value;
	}

	public String getAttributeValue(Context context, String attribute) throws FrameworkException {
		return getInfo(context, "attribute[" + attribute + "]");
	}

	public boolean openObject(Context context) throws MatrixException {
		getInfo(context, SELECT_ID);
		return true;
	}

	public String getDescription(Context context) throws MatrixException {
		return getInfo(context, "description");
	}

	public void closeObject(Context context, boolean update) throws MatrixException {
	}

	/** Evaluates a where clause on this object: FIELD matchlist 'a,b' 'sep', FIELD=='value', !, ( ), and && and || read left to right */
	private boolean where(String clause) throws FrameworkException {
		if (clause == null || clause.isBlank())
			return true;
		Deque<String> tokens = new ArrayDeque<String>();
		Matcher matcher = WHERE_TOKEN.matcher(clause);
		while (matcher.find())
			tokens.add(matcher.group());
		boolean value = expression(tokens);
		if (!tokens.isEmpty())
			throw new FrameworkException("Bad where clause: " + clause);
		return value;
	}

	private boolean expression(Deque<String> tokens) throws FrameworkException {
		boolean value = term(tokens);
		while ("&&".equals(tokens.peek()) || "||".equals(tokens.peek())) {
			boolean and = tokens.poll().equals("&&");
			boolean right = term(tokens);
			value = and ? value && right : value || right;
		}
		return value;
	}

	private boolean term(Deque<String> tokens) throws FrameworkException {
		String token = String.valueOf(tokens.poll());
		if (token.equals("!"))
			return !term(tokens);
		if (token.equals("(")) {
			boolean value = expression(tokens);
			if (!")".equals(tokens.poll()))
				throw new FrameworkException("Missing ')' in where clause");
			return value;
		}
		String field = getInfo(null, token);
		String operator = String.valueOf(tokens.poll());
		if (operator.equals("=="))
			return field.equals(unquote(tokens.poll()));
		if (operator.equals("matchlist"))
			return Arrays.asList(unquote(tokens.poll()).split(Pattern.quote(unquote(tokens.poll())))).contains(field);
		throw new FrameworkException("Unknown operator in where clause: " + operator);
	}

	private static String unquote(String token) {
		return token != null && token.startsWith("'") ? token.substring(1, token.length() - 1) : String.valueOf(token);
	}
}
