package com.ez.mainframe.data.utils;

import java.util.Arrays;
import java.util.Objects;

/**
 * A place in a source file: the file, the program type id, and the bounds start line, start
 * column, end line, end column (as many as are given).
 */
public class TextSelectionInFile {
	private final String fileName;
	private final String prgType;
	private final int[] bounds;

	public TextSelectionInFile(String fileName, String prgType) {
		this(fileName, prgType, null);
	}

	public TextSelectionInFile(String fileName, String prgType, String[] bounds) {
		this.fileName = fileName;
		this.prgType = prgType;
		this.bounds = bounds == null ? null : Arrays.stream(bounds).mapToInt(Integer::parseInt).toArray();
	}

	public String getFileName() {
		return fileName;
	}

	public String getPrgType() {
		return prgType;
	}

	public int[] getBounds() {
		return bounds;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TextSelectionInFile other && Objects.equals(fileName, other.fileName)
				&& Objects.equals(prgType, other.prgType) && Arrays.equals(bounds, other.bounds);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fileName, prgType, Arrays.hashCode(bounds));
	}
}
