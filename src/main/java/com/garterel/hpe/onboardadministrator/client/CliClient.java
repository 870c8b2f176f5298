package com.garterel.hpe.onboardadministrator.client;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.ExUnoTimer;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.HpeOnboardAdministratorConnectionInfo;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Base for clients that run CLI commands over SSH. Each client holds at most one session, opened
 * by setUpSession and cleared by closeSession.
 */
public abstract class CliClient {
    String host;
    String user;
    String password;
    Session session = null;
    private int timeout;

    /**
     * Create the client with the given credentials.
     *
     * @param host The host that this client is created to use.
     * @param user The user that this client is using to run commands on the
     * given host.
     * @param password The password for the user.
     */
    public CliClient(String host, String user, String password) {
        // The setting is in seconds and JSch takes milliseconds. For example, 30 becomes 30000.
        this.timeout = HpeOnboardAdministratorConnectionInfo.getInt(Constants.CONNECTION_TIMEOUT) * 1000;
        this.host = host;
        this.user = user;
        this.password = password;

        // JSch.setConfig is static, so this applies to every JSch session in the process, not only
        // this client's.
        JSch.setConfig("StrictHostKeyChecking", "no");
    }

    /**
     * @return True if this client currently has a connected session, False otherwise.
     * @throws ExUnoException
     */
    public boolean ableToConnect() throws ExUnoException {
        return session != null && session.isConnected();
    }

    /**
     * @return The host that this client was created to run commands on.
     */
    public String getHost() {
        return host;
    }

    /**
     * Disconnect from the current session and set the session to null.
     */
    public void closeSession() {
        if (session == null) {
            return;
        }

        session.disconnect();
        session = null;

        ExUnoLogger.debug("Disconnected from session with host " + host);
    }

    /**
     * Open a session and connect to it using this client's given credentials
     * and current configuration.
     *
     * @throws ExUnoException Thrown if the session cannot be opened or connected.
     */
    public void setUpSession() throws ExUnoException {
        JSch jsch = new JSch();

        try {
            JSch.setLogger(JschLogger.logger);
            Session jschSession = jsch.getSession(user, host);
            jschSession.setPassword(password);

            // Must come before connect, because key exchange is negotiated during connect.
            useSHA256IfRequested(jschSession);

            jschSession.connect(timeout);
            // Assigned only after connect succeeds, so ableToConnect stays false after a failed
            // attempt.
            session = jschSession;

            ExUnoLogger.debug("Set up a session for host " + host);
        } catch (JSchException e) {
            throw new ExUnoException(e.getMessage(), e);
        }
    }

    /**
     * Updates the given JSch session to use SHA-256.
     * @param jschSession Session to update.
     */
    private void useSHA256IfRequested(Session jschSession){
        // Any value other than "false" (in any case) turns the SHA-256 key exchange on.
        if(HpeOnboardAdministratorConnectionInfo.getString(Constants.USE_SHA256_KEY_EXCHANGE).equalsIgnoreCase("false")) {
            return;
        }

        ExUnoLogger.debug("Updating JSch Session to use SHA-256.");
        // This replaces the whole kex list with one algorithm, so a host that does not offer it
        // fails to connect.
        jschSession.setConfig("kex", "diffie-hellman-group-exchange-sha256");
        jschSession.setConfig("StrictHostKeyChecking", "no");
    }

    /**
     * Opens a channel with the current session, runs the given command through
     * that session, reads the command response through the channel, and disconnects
     * from that channel.
     *
     * @param command Command to run through the current channel.
     * @return The result of running the command through this client's current
     * session in string format, or empty if the command failed to execute, timed out
     * or some other error occurred.
     */
    protected String runSshCommand(String command) {
        ExUnoTimer.captureTime("Running command '" + command + "' on '" + host + "'.");

        // Every failure returns this empty string, so callers cannot tell a failed command from an
        // empty response.
        String result = "";
        Channel channel = null;
        try {
            channel = setUpChannel(command);
            InputStream inputStream = channel.getInputStream();
            channel.connect();
            // Reads to end of stream, so this blocks until the remote command closes its output.
            result = sshCallResultToString(inputStream);
            closeChannel(channel);
        } catch (Exception e) {
            ExUnoLogger.warn(e.getMessage());
            ExUnoLogger.debug(e.getMessage(), e);
            // The channel is null when openChannel itself failed.
            if (channel != null) {
                channel.disconnect();
            }
        }

        // Newlines are replaced so that each response logs on a single line.
        ExUnoLogger.debug("Response: " + result.replaceAll("\n"," -linebreak- "));

        ExUnoTimer.logSecondsSince("Running command '" + command + "' on '" + host + "'.");
        return result;
    }

    /**
     * Create a channel and set the given command as the command that the channel will run
     * once connected (its input stream is taken before it connects, so that no output is lost).
     *
     * @param command Command that this channel will run, presumably once connected.
     * @return Channel ready to run the given command and receive results.
     * @throws JSchException Thrown if the session cannot be opened.
     */
    private Channel setUpChannel(String command) throws JSchException {
        // Requires setUpSession first. With no session, the NullPointerException is caught in
        // runSshCommand, which then returns empty.
        Channel channel = session.openChannel("exec");
        ((ChannelExec) channel).setCommand(command);
        // The remote command gets no standard input.
        channel.setInputStream(null);
        return channel;
    }

    /**
     * Convert the given InputStream to string format, presumably ran
     * using SSH from a client.
     *
     * @param inputStream The stream to convert to a String.
     * @return The stream, as a String.
     * @throws IOException Thrown if the given inputStream could not be accessed.
     */
    private String sshCallResultToString(InputStream inputStream) throws IOException {
        StringWriter writer = new StringWriter();
        IOUtils.copy(inputStream, writer, StandardCharsets.UTF_8);
        return writer.toString();
    }

    /**
     * Close the given channel and disconnect from the session it was created with.
     * @param channel Channel to close and disconnect from.
     * @throws IOException Thrown if the channel cannot be disconnected from.
     */
    private void closeChannel(Channel channel) throws IOException {
        channel.getOutputStream().close();
        channel.getInputStream().close();
        channel.disconnect();
        ExUnoLogger.debug("Closed channel with host " + host);
    }
}
