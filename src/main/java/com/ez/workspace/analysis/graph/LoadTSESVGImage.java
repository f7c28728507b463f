package com.ez.workspace.analysis.graph;

import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;

public class LoadTSESVGImage {

	/**
	 * @return the SVG image at the path relative to the anchor class, or null when there is none
	 */
	public static TSESVGImage loadImage(Class<?> anchor, String path) {
		return anchor.getResource(path) == null ? null : new TSESVGImage(path);
	}
}
