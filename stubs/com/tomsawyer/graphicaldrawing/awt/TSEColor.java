// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graphicaldrawing.awt;

public record TSEColor(int r, int g, int b) {
	public static final TSEColor black = new TSEColor(0, 0, 0);
	public static final TSEColor white = new TSEColor(255, 255, 255);
	public static final TSEColor blue = new TSEColor(0, 0, 255);
	public static final TSEColor cyan = new TSEColor(0, 255, 255);
	public static final TSEColor darkRed = new TSEColor(139, 0, 0);
	public static final TSEColor darkYellow = new TSEColor(204, 204, 0);
	public static final TSEColor darkCyan = new TSEColor(0, 139, 139);
	public static final TSEColor paleRed = new TSEColor(255, 153, 153);
	public static final TSEColor paleGreen = new TSEColor(152, 251, 152);
	public static final TSEColor paleBlue = new TSEColor(153, 204, 255);
}
