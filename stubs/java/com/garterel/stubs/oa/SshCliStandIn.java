package com.garterel.stubs.oa;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * A stand-in for the SSH command line of an HPE Onboard Administrator and of a Virtual Connect Manager, which are
 * devices and are not rebuilt here. It listens on port 22 of a loopback address, accepts one user and password,
 * and answers each command sent on an exec channel with the text of a file in a data folder, named after the
 * command: its runs of characters other than letters and digits become "_", and ".txt" is added
 * ("show server temp  1" reads show_server_temp_1.txt). A command with no file is answered as an invalid command.
 * <p>
 * {@code main(address folder user password [address folder user password...])} starts one per group of arguments,
 * prints "ready" and blocks; {@link #start} starts one from a test.
 */
public class SshCliStandIn {

	/**
	 * Starts a stand-in listening on port 22 of the given address.
	 *
	 * @return what stops it
	 */
	public static Closeable start(String address, String folder, String user, String password) throws IOException {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost(address);
		server.setPort(22);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
		// Only exec channels are answered. No shell factory is set, so an interactive shell
		// session, which the real device's command line offers, is refused here.
		server.setCommandFactory((channel, command) -> new FileCommand(Paths.get(folder), command));
		server.start();
		return () -> server.stop(true);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("org.slf4j.simpleLogger.log.org.apache.sshd", "warn");
		for (int i = 0; i + 3 < args.length; i += 4) {
			start(args[i], args[i + 1], args[i + 2], args[i + 3]);
		}
		System.out.println("ready");
		new CountDownLatch(1).await();
	}

	/** Answers one command with its file. */
	private static class FileCommand implements Command {
		private final Path folder;
		private final String command;
		private OutputStream out;
		private ExitCallback exitCallback;

		FileCommand(Path folder, String command) {
			this.folder = folder;
			this.command = command;
		}

		@Override
		public void start(ChannelSession channel, Environment env) {
			new Thread(() -> {
				int status = 0;
				try {
					Path file = folder.resolve(command.replaceAll("[^A-Za-z0-9]+", "_").replaceAll("^_|_$", "") + ".txt");
					if (Files.isRegularFile(file)) {
						out.write(Files.readAllBytes(file));
					} else {
						out.write(("Invalid command: " + command + "\n").getBytes(StandardCharsets.UTF_8));
						status = 1;
					}
					out.flush();
				} catch (IOException e) {
					status = 1;
				}
				exitCallback.onExit(status);
			}).start();
		}

		@Override
		public void destroy(ChannelSession channel) {
		}

		@Override
		public void setInputStream(InputStream in) {
		}

		@Override
		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		@Override
		public void setErrorStream(OutputStream err) {
		}

		@Override
		public void setExitCallback(ExitCallback callback) {
			this.exitCallback = callback;
		}
	}
}
