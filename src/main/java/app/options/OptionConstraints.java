/*
 * Rules that tie a group's items to one value of a keyed option; the constructor registers this
 * object with the option set, so isEnabled consults it.
 */
package app.options;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules that enable option groups depending on other options' values.
 */
public class OptionConstraints {

	private final OptionSet options;
	private final List rules = new ArrayList();

	public OptionConstraints(OptionSet options) {
		this.options = options;
		options.addConstraints(this);
	}

	/**
	 * The group's items are enabled only while the key's option has the value (an enum's entry).
	 */
	public void enableOnValue(String key, Object value, OptionGroup group) {
		rules.add(new Object[] {key, value, group});
	}

	boolean allows(OptionSet.Item item) {
		for (int i = 0; i < rules.size(); i++) {
			final Object[] rule = (Object[]) rules.get(i);
			// Compares as text, since getString returns an enum's entry name: after
			// enableOnValue("mode", "fast", g), g's items are refused while mode holds any other
			// entry, and every rule covering an item must pass.
			if (((OptionGroup) rule[2]).contains(item) && !options.getString((String) rule[0]).equals(String.valueOf(rule[1])))
				return false;
		}
		return true;
	}
}
