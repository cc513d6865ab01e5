/*
 * Starts the simulator's main class in a child JVM with the same java binary, classpath and
 * working directory. It reads the merged output up to the "OpenGL version" line. It then uses the
 * xdotool command to find the window by its title, focus it, and type four Downs and Return, which
 * moves from the first menu button to EXIT. The process must end with exit code 0 within 120 s,
 * and it is killed forcibly either way.
 */
package de.ti2010.mars.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Job 1: the real program starts in its own JVM, shows its window and ends through the menu's
 * EXIT, chosen with the arrow keys and Return.
 */
public class SimulatorStartTest {

	@Test(timeout = 240000)
	public void startsAndExitsThroughTheMenu() throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Simulator.class.getName());
		pb.directory(new java.io.File(System.getProperty("user.dir")));
		// Merging stderr into stdout lets one reader see all output, so an unread error stream
		// cannot fill up and block the child.
		pb.redirectErrorStream(true);
		Process simulator = pb.start();
		try {
			startAndExit(simulator);
		} finally {
			simulator.destroyForcibly();
		}
	}

	private void startAndExit(Process simulator) throws Exception {
		StringBuilder output = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(simulator.getInputStream()));
		String line;
		// Lines before the marker are kept only for the failure message.
		while ((line = reader.readLine()) != null && !line.startsWith("OpenGL version")) {
			output.append(line).append('\n');
		}
		assertTrue("no OpenGL version line:\n" + output, line != null);
		// After the marker, this thread keeps reading so the child is not blocked writing output;
		// it is joined before the collected output is used for the exit-code message.
		Thread outputDrain = new Thread(() -> reader.lines().forEach(l -> output.append(l).append('\n')));
		outputDrain.start();

		// --sync waits until a window with this title exists; the first window id returned is
		// used.
		String window = xdotool("search", "--sync", "--name", "M.A.R.S. - Mars And Rover Simulator").split("\n")[0];
		xdotool("windowfocus", "--sync", window);
		// keys typed at a human pace; the scene may still be loading, they wait in the queue
		xdotool("key", "--delay", "300", "Down", "Down", "Down", "Down", "Return");

		assertTrue("the program did not end:\n" + output, simulator.waitFor(120, TimeUnit.SECONDS));
		outputDrain.join();
		assertEquals(output.toString(), 0, simulator.exitValue());
	}

	/**
	 * Prepends the command name, merges stderr into stdout, reads all output before waiting for
	 * the process, and returns it trimmed.
	 */
	private static String xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out.trim();
	}
}
