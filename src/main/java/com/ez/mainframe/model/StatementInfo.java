package com.ez.mainframe.model;

/**
 * A statement shown in a properties view.
 */
public interface StatementInfo {
	String getStatementName();
}
