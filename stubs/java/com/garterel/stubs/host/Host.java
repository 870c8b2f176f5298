package com.garterel.stubs.host;

import com.garterel.exuno.DataProvider;
import com.garterel.exuno.IDataCollector;
import com.garterel.exuno.logging.ILogger;
import com.garterel.exuno.request.ConnectionInfo;

/**
 * A plain stand-in for the host: the monitoring platform's adapter that loads a collector. The host is not part
 * of this program and is not rebuilt; this stand-in only does what the host does with a collector: it builds a
 * {@link ConnectionInfo} from {@code key=value} arguments, hands in an {@link ILogger} (here one that writes to
 * stderr), wraps the collector in a {@link DataProvider} and prints what one operation returns.
 *
 * <pre>Host CollectorClass describe|validate|test|collect [key=value...]</pre>
 */
public class Host {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: Host CollectorClass describe|validate|test|collect [key=value...]");
            System.exit(2);
        }
        ConnectionInfo connectionInfo = new ConnectionInfo();
        for (int i = 2; i < args.length; i++) {
            int equals = args[i].indexOf('=');
            if (equals < 0) {
                System.err.println("not a key=value parameter: " + args[i]);
                System.exit(2);
            }
            connectionInfo.add(args[i].substring(0, equals), args[i].substring(equals + 1));
        }
        IDataCollector collector = (IDataCollector) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        DataProvider provider = new DataProvider(args[0], collector, connectionInfo, new StderrLogger());
        System.out.println(run(provider, args[1]));
    }

    /** Calls one operation the way the host does and gives back what it returned, as text. */
    public static String run(DataProvider provider, String operation) throws Exception {
        switch (operation) {
            case "describe":
                return "Type: " + provider.getCollectorType()
                        + "\nLabel: " + provider.getCollectorLabel()
                        + "\nVersion: " + provider.getCollectorVersion()
                        + "\n\nConnection Info:\n" + provider.describeConnectionInfo()
                        + "\n\nCollection Result:\n" + provider.describeCollectionResult();
            case "validate":
                return provider.validateConnectionInfo().toString();
            case "test":
                return provider.testConnection().toString();
            case "collect":
                return provider.collect().toString();
            default:
                throw new IllegalArgumentException("unknown operation: " + operation);
        }
    }

    /** The logger the host hands in: every level to stderr. */
    public static class StderrLogger implements ILogger {
        private static void log(String level, String s, Throwable throwable) {
            System.err.println(level + " " + s);
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

        public void fatal(String s) { log("FATAL", s, null); }
        public void fatal(String s, Throwable throwable) { log("FATAL", s, throwable); }
        public void error(String s) { log("ERROR", s, null); }
        public void error(String s, Throwable throwable) { log("ERROR", s, throwable); }
        public void warn(String s) { log("WARN", s, null); }
        public void warn(String s, Throwable throwable) { log("WARN", s, throwable); }
        public void info(String s) { log("INFO", s, null); }
        public void info(String s, Throwable throwable) { log("INFO", s, throwable); }
        public void debug(String s) { log("DEBUG", s, null); }
        public void debug(String s, Throwable throwable) { log("DEBUG", s, throwable); }
        public void trace(String s) { log("TRACE", s, null); }
        public void trace(String s, Throwable throwable) { log("TRACE", s, throwable); }
        public boolean isErrorEnabled() { return true; }
        public boolean isWarnEnabled() { return true; }
        public boolean isDebugEnabled() { return true; }
    }
}
