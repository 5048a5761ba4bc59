/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): a small subset of MQL on the in-memory database of
 * DomainObject: temp query bus, add type, add bus and add connection.
 */
package com.matrixone.apps.domain.util;

import com.matrixone.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;

public class MqlUtil {

	private static final Pattern WORD = Pattern.compile("\"[^\"]*\"|'[^']*'|\\S+");

	public static String mqlCommand(Context context, boolean transaction, String command, boolean history) throws FrameworkException {
		return run(context, words(command, new String[0]));
	}

	/** Runs the command, each $n replaced by the n-th argument */
	public static String mqlCommand(Context context, String command, String[] args) throws FrameworkException {
		return run(context, words(command, args));
	}

	/** Splits the command into words; quoted words may hold spaces; a trailing ";" is ignored */
	private static List<String> words(String command, String[] args) {
		List<String> words = new ArrayList<String>();
		Matcher matcher = WORD.matcher(command.trim().replaceAll(";$", ""));
		while (matcher.find()) {
			String word = matcher.group();
			if (word.matches("\\$\\d+"))
				word = args[Integer.parseInt(word.substring(1)) - 1];
			else if (word.length() > 1 && (word.startsWith("\"") || word.startsWith("'")))
				word = word.substring(1, word.length() - 1);
			words.add(word);
		}
		return words;
	}

	private static String run(Context context, List<String> words) throws FrameworkException {
		try {
			switch (words.get(0) + " " + words.get(1)) {
			case "add type":
				DomainObject.addType(words.get(2), words.size() > 4 && words.get(3).equals("derived") ? words.get(4) : null);
				return "";
			case "add bus":
				// add bus TYPE NAME REV vault V [description D] [ATTRIBUTE VALUE]...
				Map<String, String> options = new HashMap<String, String>();
				Map<String, String> attributes = new HashMap<String, String>();
				for (int i = 5; i < words.size(); i += 2)
					(words.get(i).equals("vault") || words.get(i).equals("description") ? options : attributes).put(words.get(i), words.get(i + 1));
				DomainObject.addObject(words.get(2), words.get(3), words.get(4), options.getOrDefault("vault", ""), options.getOrDefault("description", ""), attributes);
				return "";
			case "add connection":
				// add connection REL from TYPE NAME REV to TYPE NAME REV
				if (words.get(3).equals("from") && words.get(7).equals("to")) {
					DomainObject.connect(words.get(2), findOne(words.subList(4, 7)), findOne(words.subList(8, 11)));
					return "";
				}
				break;
			case "temp query":
				if (words.get(2).equals("bus"))
					return query(context, words);
			}
		} catch (IndexOutOfBoundsException e) {
			// an incomplete command, refused below
		}
		throw new FrameworkException("Unknown or incomplete MQL command: " + String.join(" ", words));
	}

	private static String findOne(List<String> typeNameRevision) throws FrameworkException {
		List<String> ids = DomainObject.findObjects(typeNameRevision.get(0), typeNameRevision.get(1), typeNameRevision.get(2), "*");
		if (ids.size() != 1)
			throw new FrameworkException("Business object '" + String.join(" ", typeNameRevision) + "' not found");
		return ids.get(0);
	}

	/** temp query bus TYPE NAME REV [vault V] select S... dump [SEP]: a line per object, its type, name, revision and values */
	private static String query(Context context, List<String> words) throws FrameworkException {
		int select = words.get(6).equals("vault") ? 8 : 6;
		int dump = words.indexOf("dump");
		if (!words.get(select).equals("select") || dump < select)
			throw new FrameworkException("Unknown or incomplete MQL command: " + String.join(" ", words));
		String separator = dump + 1 < words.size() ? words.get(dump + 1) : ",";
		List<String> selects = new ArrayList<String>(List.of("type", "name", "revision"));
		selects.addAll(words.subList(select + 1, dump));
		List<String> lines = new ArrayList<String>();
		for (String id : DomainObject.findObjects(words.get(3), words.get(4), words.get(5), select == 8 ? words.get(7) : "*")) {
			StringJoiner line = new StringJoiner(separator);
			for (String selectable : selects)
				line.add(new DomainObject(id).getInfo(context, selectable));
			lines.add(line.toString());
		}
		return String.join("\n", lines);
	}
}
