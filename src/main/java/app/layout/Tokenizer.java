/*
 * Because delimiters come back as tokens, callers see every bracket, quote, equals sign and
 * white-space character.
 */
package app.layout;

import java.util.StringTokenizer;

/**
 * Splits tag text into words and the tokens "<", ">", "=", "\"" and each white-space character.
 */
class Tokenizer extends StringTokenizer {

	Tokenizer(String text) {
		super(text, "<>=\" \t\n\r\f", true);
	}
}
