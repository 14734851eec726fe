/*
 * Reads tags of an angle-bracket markup from a Tokenizer, one token at a time. The public methods
 * scan forward to a "<", take the next token as the tag name and pass the rest of the tag to
 * readAttributes. readAttributes stores each name="value" pair in a Properties object until ">".
 * All methods consume the same tokenizer, so tags must be requested in the order they appear, and
 * a failed search leaves the tokenizer exhausted.
 */
package app.layout;

import java.util.Properties;

class PropertiesReader {
	
	private static int depthLimit = 5;
	
	public static Properties readProperties(Tokenizer st, String tag) {
		String nextToken = "";
		// Each pass skips to the next "<" and reads the name after it; tags that do not match are
		// skipped, and their attributes are passed over as ordinary tokens.
		while (st.hasMoreTokens() && !nextToken.equals(tag)) {
			while (st.hasMoreTokens() && !nextToken.equals("<")) {
				try {
					nextToken = st.nextToken();
				} catch (Exception e) {
					// an exhausted tokenizer leaves the token unchanged
				}
			}
			if (!st.hasMoreTokens())
				return null;
			try {
				nextToken = st.nextToken();
			} catch (Exception e) {
			}
		}

		if (!nextToken.equals(tag))
			return null;

		if (nextToken.equals(tag)) {
			Properties p = new Properties();
			readAttributes(st, p);

			return p;
		}

		return null;

	}

	public static String readText(Tokenizer st, String tag) {
		String nextToken = "";
		StringBuffer text = new StringBuffer();

		// Collects every token except "<" and the matched tag name, so names of skipped tags are
		// included: tokens a, <, b, c, <, p read with tag p give "abc".
		while (st.hasMoreTokens() && !nextToken.equals(tag)) {
			while (st.hasMoreTokens() && !nextToken.equals("<")) {
				try {
					nextToken = st.nextToken();
				} catch (Exception e) {
				}
				if (!nextToken.equals("<"))
					text.append(nextToken);
			}
			if (!st.hasMoreTokens())
				return null;
			try {
				nextToken = st.nextToken();
			} catch (Exception e) {
			}
			if (!nextToken.equals(tag))
				text.append(nextToken);
		}

		if (!nextToken.equals(tag))
			return null;

		if (nextToken.equals(tag)) {
			Properties p = new Properties();
			// Consumes the tag's attributes up to the closing ">".
			readAttributes(st, p);
		}

		return text.toString();
	}

	public static String readTagName(Tokenizer st, Properties p) {
		String nextToken = "";
		String text = "";

		while (st.hasMoreTokens() && !nextToken.equals("<")) {
			try {
				nextToken = st.nextToken();
			} catch (Exception e) {
			}
		}

		if (!st.hasMoreTokens())
			return null;

		try {
			text = st.nextToken();
		} catch (Exception e) {
		}
		// The name is returned even if readAttributes stops early at the end of input.
		readAttributes(st, p);

		return text;
	}

	private static void readAttributes(Tokenizer st, Properties p) {
		String token = "\n";
		String tagName = "";
		String value = "";

		while (st.hasMoreTokens()) {
			// Resetting to a whitespace value makes the skip loop fetch a fresh token on every
			// pass.
			token = "\n";
			// skip whitespace before the attribute name
			while (st.hasMoreTokens()
					&& (token.equals("\t") || token.equals("\n") || token.equals("\r")
							|| token.equals(" ") || token.equals("\f"))) {
				try {
					token = st.nextToken();
				} catch (Exception e) {
				}
			}
			if (token.equals(">"))
				return;

			// The first non-whitespace token is taken as the attribute name; the tokens after it,
			// up to "=", are discarded.
			tagName = token;
			if (!st.hasMoreTokens())
				return;
			while (st.hasMoreTokens() && !token.equals("=") && !token.equals(">")) {
				try {
					token = st.nextToken();
				} catch (Exception e) {
				}
			}
			if (token.equals(">"))
				return;

			value = readValue(st);

			// A later attribute with the same name overwrites the earlier value.
			p.setProperty(tagName, value);
		}
	}

	/**
	 * Reads a quoted value; returns null if the tag closes before the
	 * opening quote.
	 */
	private static String readValue(Tokenizer st) {
		String token = "";
		String result = "";
		
		while (st.hasMoreTokens() && !token.equals("\"")) {
			try {
				token = st.nextToken();
				if (token.equals(">"))
					return null;
			} catch (Exception e) {
			}
		}

		token = "";
		// Any token between the quotes, including whitespace tokens, is appended, so a quoted
		// value may span several tokens.
		while (st.hasMoreTokens() && !token.equals("\"")) {
			try {
				token = st.nextToken();
				if (!token.equals("\"")) {
					result += token;
				}
			} catch (Exception e) {
			}
		}

		return result;
	}
}
