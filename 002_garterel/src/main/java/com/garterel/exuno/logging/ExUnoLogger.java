package com.garterel.exuno.logging;

import java.util.EmptyStackException;
import java.util.Stack;

public final class ExUnoLogger {
    private static final class ExUnoSecurityManager extends SecurityManager {
        public String getCallerClassName(int callStackDepth) {
            return getClassContext()[callStackDepth].getName();
        }
    }

    // **********************************************************************
    // Thread Local Logger Handling
    // **********************************************************************
    private static final InheritableThreadLocal<Stack<ILogger>> THREAD_LOCAL_LOGGER = new InheritableThreadLocal<>();
    private static final InheritableThreadLocal<ExUnoSecurityManager> SECURITY_MANAGER = new InheritableThreadLocal<>();

    private ExUnoLogger() {
    }

    private static ILogger get() {
        try {
            return THREAD_LOCAL_LOGGER.get().peek();
        } catch (EmptyStackException e1) {
            return null;
        } catch (NullPointerException e2) {
            return null;
        }
    }

    public static synchronized void set(ILogger logger) {
        if (THREAD_LOCAL_LOGGER.get() == null) {
            THREAD_LOCAL_LOGGER.set(new Stack<ILogger>());
        }
        THREAD_LOCAL_LOGGER.get().push(logger);
        trace("ThreadLocal logger set.");
    }

    public static synchronized void unset() {
        trace("Unsetting ThreadLocal logger.");
        if (THREAD_LOCAL_LOGGER.get() != null) {
            if (THREAD_LOCAL_LOGGER.get().size() > 0) {
                THREAD_LOCAL_LOGGER.get().pop();
            }
            if (THREAD_LOCAL_LOGGER.get().size() == 0) {
                THREAD_LOCAL_LOGGER.remove();
                SECURITY_MANAGER.remove();
            }
        }
    }

    // **********************************************************************
    // Logging Methods
    // **********************************************************************
    public static void fatal(String s) {
        final ILogger logger = get();
        if (logger != null) {
            logger.fatal(prependCallerClass(s));
        }
    }

    public static void fatal(String s, Throwable throwable) {
        final ILogger logger = get();
        if (logger != null) {
            logger.fatal(prependCallerClass(s), throwable);
        }
    }

    public static void error(String s) {
        final ILogger logger = get();
        if (logger != null) {
            logger.error(prependCallerClass(s));
        }
    }

    public static void error(String s, Throwable throwable) {
        final ILogger logger = get();
        if (logger != null) {
            logger.error(prependCallerClass(s), throwable);
        }
    }

    public static void warn(String s) {
        final ILogger logger = get();
        if (logger != null) {
            logger.warn(prependCallerClass(s));
        }
    }

    public static void warn(String s, Throwable throwable) {
        final ILogger logger = get();
        if (logger != null) {
            logger.warn(prependCallerClass(s), throwable);
        }
    }

    public static void info(String s) {
        final ILogger logger = get();
        if (logger != null) {
            logger.info(prependCallerClass(s));
        }
    }

    public static void info(String s, Throwable throwable) {
        final ILogger logger = get();
        if (logger != null) {
            logger.info(prependCallerClass(s), throwable);
        }
    }

    public static void debug(String s) {
        final ILogger logger = get();
        if (logger != null) {
            logger.debug(prependCallerClass(s));
        }
    }

    public static void debug(String s, Throwable throwable) {
        final ILogger logger = get();
        if (logger != null) {
            logger.debug(prependCallerClass(s), throwable);
        }
    }

    public static void trace(String s) {
        final ILogger logger = get();
        if (logger != null) {
            logger.trace(prependCallerClass(s));
        }
    }

    public static void trace(String s, Throwable throwable) {
        final ILogger logger = get();
        if (logger != null) {
            logger.trace(prependCallerClass(s), throwable);
        }
    }

    private static String prependCallerClass(String s) {
        return getCallerClassName() + ": " + s;
    }

    private static String getCallerClassName() {
        ExUnoSecurityManager securityManager = SECURITY_MANAGER.get();
        if (securityManager == null) {
            securityManager = new ExUnoSecurityManager();
            SECURITY_MANAGER.set(securityManager);
        }
        return securityManager.getCallerClassName(4);
    }
}
