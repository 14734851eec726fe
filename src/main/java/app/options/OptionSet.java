/*
 * Maps keys to Items whose value class, chosen when the option is added, fixes the option's kind.
 * set converts a new value toward that kind and checks class and range before storing it, the
 * getters read it back, and isEnabled asks every registered OptionConstraints. Unknown keys raise
 * IllegalArgumentException through item.
 */
package app.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The named options of a layout module: each key holds an enum entry, a boolean, an int or a
 * double, the numbers within their range.
 */
public class OptionSet {

	/**
	 * One option; OptionGroup collects them.
	 */
	public static final class Item {
		/**
		 * A boxed Integer, Boolean or Double; its class never changes after construction, because
		 * set refuses values of any other class.
		 */
		private Object value;
		/**
		 * Entry names of an enum option, null for every other kind.
		 */
		private final String[] entries;
		private final double min;
		private final double max;

		Item(Object value, String[] entries, double min, double max) {
			this.value = value;
			this.entries = entries;
			this.min = min;
			this.max = max;
		}
	}

	private final String name;
	private final Map items = new HashMap();
	private final List constraints = new ArrayList();

	public OptionSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private Item add(String key, Item item) {
		// Replaces any item already stored under the key.
		items.put(key, item);
		return item;
	}

	/**
	 * An enum option holding the index of one of the entries.
	 */
	public Item addEnum(String key, String[] entries, int index) {
		// The range 0 to entries.length - 1 applies to values passed to set later.
		return add(key, new Item(Integer.valueOf(index), entries, 0, entries.length - 1));
	}

	public Item addBool(String key, boolean value) {
		return add(key, new Item(Boolean.valueOf(value), null, 0, 0));
	}

	public Item addIntRange(String key, int value, int min, int max) {
		return add(key, new Item(Integer.valueOf(value), null, min, max));
	}

	public Item addDoubleRange(String key, double value, double min, double max) {
		return add(key, new Item(Double.valueOf(value), null, min, max));
	}

	public Item addDouble(String key, double value) {
		// Infinite bounds, so set accepts any number except NaN, which fails both comparisons.
		return addDoubleRange(key, value, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	}

	/**
	 * Sets the option's value: an enum takes an entry or its index, a double option any number.
	 * A value of the wrong kind or out of range is refused with an IllegalArgumentException.
	 */
	public void set(String key, Object value) {
		final Item item = item(key);
		Object v = value;
		if (item.entries != null && value instanceof String) {
			// An entry name becomes its index: with entries {a, b, c}, "b" maps to 1 and "z" to
			// -1, which the range check below then refuses.
			v = Integer.valueOf(Arrays.asList(item.entries).indexOf(value));
		} else if (item.value instanceof Double && value instanceof Number) {
			// Widening lets a double option take an Integer 3 as 3.0; an int option given 3.0
			// keeps a Double and fails the class test below.
			v = Double.valueOf(((Number) value).doubleValue());
		}
		// The range test is a negated conjunction, so NaN, for which both comparisons are false,
		// is refused.
		if (!item.value.getClass().isInstance(v)
				|| v instanceof Number && !(((Number) v).doubleValue() >= item.min && ((Number) v).doubleValue() <= item.max))
			throw new IllegalArgumentException(key + ": " + value);
		item.value = v;
	}

	private Item item(String key) {
		final Item item = (Item) items.get(key);
		if (item == null)
			throw new IllegalArgumentException("no option " + key);
		return item;
	}

	/**
	 * The index of an enum option's entry.
	 */
	public int getIndex(String key) {
		return getInt(key);
	}

	public int getInt(String key) {
		return ((Number) item(key).value).intValue();
	}

	public double getDouble(String key) {
		return ((Number) item(key).value).doubleValue();
	}

	public boolean getBool(String key) {
		return ((Boolean) item(key).value).booleanValue();
	}

	/**
	 * The entry of an enum option, the value as text for the others.
	 */
	public String getString(String key) {
		final Item item = item(key);
		// Non-enum values go through String.valueOf, giving texts such as "true" or "2.5".
		return item.entries != null ? item.entries[getIndex(key)] : String.valueOf(item.value);
	}

	/**
	 * Whether every constraint on the options allows the option to be edited now.
	 */
	public boolean isEnabled(String key) {
		final Item item = item(key);
		for (int i = 0; i < constraints.size(); i++) {
			if (!((OptionConstraints) constraints.get(i)).allows(item))
				return false;
		}
		return true;
	}

	void addConstraints(OptionConstraints c) {
		constraints.add(c);
	}
}
