package com.ez.cobol.callgraph.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads labels from the messages.properties bundle in the package of the class that asks.
 */
public class Messages {

	/**
	 * @return the label, or the key between '!' when the bundle does not hold it
	 */
	public static String getString(Class<?> cls, String key) {
		try {
			return ResourceBundle.getBundle(cls.getPackageName() + ".messages").getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
