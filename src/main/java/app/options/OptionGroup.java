/*
 * Keeps an ordered list of option items and a map of named attributes; contains compares items by
 * identity, and OptionConstraints uses it to see whether a rule covers an item.
 */
package app.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options shown and enabled together, with display attributes such as "OptionGroup.title".
 */
public class OptionGroup {

	private final List items = new ArrayList();
	private final Map attributes = new HashMap();

	public void addItem(OptionSet.Item item) {
		items.add(item);
	}

	boolean contains(OptionSet.Item item) {
		return items.contains(item);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
