package com.ez.cobol.callgraph.utils;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class Utils {

	/**
	 * Calls a stored procedure with the string params first and then the ids as one array of the
	 * given type.
	 * @param conn the connection, or null for the open project's
	 * @return each row's columns as strings, or null when the monitor is canceled
	 */
	public static String[][] runStoredProcedure(EZSourceConnection conn, String spName, String[] params, Collection<Integer> ids,
			EZSourceDataType idsType, IProgressMonitor monitor) {
		if (monitor != null && monitor.isCanceled()) {
			return null;
		}
		Connection connection = (conn != null ? conn : EZSourceConnection.getOpenProject()).getConnection();
		int paramCount = params == null ? 0 : params.length;
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(spName).append("(?");
		for (int i = 0; i < paramCount; i++) {
			sql.append(", ?");
		}
		try (PreparedStatement statement = connection.prepareStatement(sql.append(')').toString())) {
			for (int i = 0; i < paramCount; i++) {
				statement.setString(i + 1, params[i]);
			}
			statement.setArray(paramCount + 1, connection.createArrayOf(idsType.getSqlName(), ids.toArray()));
			List<String[]> rows = new ArrayList<String[]>();
			try (ResultSet result = statement.executeQuery()) {
				int columns = result.getMetaData().getColumnCount();
				while (result.next()) {
					String[] row = new String[columns];
					for (int i = 0; i < columns; i++) {
						row[i] = result.getString(i + 1);
					}
					rows.add(row);
				}
			}
			return rows.toArray(new String[rows.size()][]);
		} catch (SQLException e) {
			throw new IllegalStateException("stored procedure " + spName + " failed", e);
		}
	}

	/**
	 * Adds the selection to the node's FILE set, the go-to-source locations.
	 */
	@SuppressWarnings("unchecked")
	public static void setFileAttribute(TSENode node, TextSelectionInFile sel) {
		Set<TextSelectionInFile> files = (Set<TextSelectionInFile>) node.getAttributeValue("FILE");
		if (files == null) {
			files = new HashSet<TextSelectionInFile>();
			node.setAttribute("FILE", files);
		}
		files.add(sel);
		node.setAttribute("GOTOSOURCE", Boolean.TRUE);
	}
}
