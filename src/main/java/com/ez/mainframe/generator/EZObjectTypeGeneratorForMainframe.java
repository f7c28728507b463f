package com.ez.mainframe.generator;

import com.ez.internal.analysis.config.inputs.EZObjectType;

/**
 * Makes the object types of mainframe elements.
 */
public class EZObjectTypeGeneratorForMainframe {
	private static final EZObjectTypeGeneratorForMainframe INSTANCE = new EZObjectTypeGeneratorForMainframe();

	public static EZObjectTypeGeneratorForMainframe getInstanceGenerator() {
		return INSTANCE;
	}

	public EZObjectType createInstance(Integer typeId) {
		return createInstance(typeId, null);
	}

	/**
	 * @param kind the numbering the type id belongs to, e.g. EZ_OBJECT_TYPE_FOR_DDCL_ELEMENT
	 */
	public EZObjectType createInstance(Integer typeId, String kind) {
		return new EZObjectType(typeId, kind);
	}
}
