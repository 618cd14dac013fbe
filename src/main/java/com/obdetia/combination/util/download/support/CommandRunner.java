package com.obdetia.combination.util.download.support;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a shell command and keeps what it printed.
 */
public final class CommandRunner {

	public static final class Result {
		public String output = "";
	}

	/**
	 * A command that cannot be started gives empty output.
	 */
	public static Result execute(String command) {
		Result result = new Result();
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				out.append(line).append('\n');
			}
			reader.close();
			process.waitFor();
			result.output = out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
