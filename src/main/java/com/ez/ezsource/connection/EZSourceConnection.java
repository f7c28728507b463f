package com.ez.ezsource.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connection to a project's repository database. The last one opened is the open project's,
 * and the project is named after its database.
 */
public class EZSourceConnection implements AutoCloseable {
	private static EZSourceConnection openProject;

	private final Connection connection;
	private final String projectName;

	public EZSourceConnection(String jdbcUrl) throws SQLException {
		connection = DriverManager.getConnection(jdbcUrl);
		projectName = connection.getCatalog();
		openProject = this;
	}

	public static EZSourceConnection getOpenProject() {
		return openProject;
	}

	/**
	 * @throws IllegalStateException when the project is not the open one
	 */
	public static EZSourceConnection forProject(String projectName) {
		if (openProject == null || !openProject.projectName.equals(projectName)) {
			throw new IllegalStateException("project is not open: " + projectName);
		}
		return openProject;
	}

	public Connection getConnection() {
		return connection;
	}

	public String getProjectName() {
		return projectName;
	}

	@Override
	public void close() throws SQLException {
		connection.close();
	}
}
