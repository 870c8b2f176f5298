/*
 * Routes log calls from anywhere in the program to an ILogger installed per thread, prefixing each
 * message with the name of the class that called the logging method. set pushes a logger onto the
 * thread's stack and unset pops it, so nested set and unset pairs restore the previous logger; get
 * reads the top and yields null when none is set, in which case every logging method does nothing.
 * Child threads inherit a copy of the stack. The caller's class is found through a cached
 * SecurityManager subclass whose class-context depth assumes exactly the call chain used by the
 * logging methods.
 */
package com.garterel.exuno.logging;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.function.Supplier;

public final class ExUnoLogger {
    private static final class ExUnoSecurityManager extends SecurityManager {
        /**
         * Index 0 of getClassContext is this class, so the index counts frames up from here; see
         * getCallerClassName for the depth used.
         */
        public String getCallerClassName(int callStackDepth) {
            return getClassContext()[callStackDepth].getName();
        }
    }

    // **********************************************************************
    // Thread Local Logger Handling
    // **********************************************************************
    private static final InheritableThreadLocal<Stack<ILogger>> THREAD_LOCAL_LOGGER = new InheritableThreadLocal<Stack<ILogger>>() {
        // A child thread starts with its own copy of the parent's stack, so its set and unset leave the parent's alone
        @Override
        @SuppressWarnings("unchecked")
        protected Stack<ILogger> childValue(Stack<ILogger> parentValue) {
            return parentValue == null ? null : (Stack<ILogger>) parentValue.clone();
        }
    };
    /**
     * Per-thread cache of the SecurityManager used for caller lookup; with the default inheritance
     * a child thread starts with the parent's same instance.
     */
    private static final InheritableThreadLocal<ExUnoSecurityManager> SECURITY_MANAGER = new InheritableThreadLocal<>();

    private ExUnoLogger() {
    }

    /**
     * @return the logger installed for the current thread, or null if there is none
     */
    public static ILogger get() {
        try {
            // An empty stack throws EmptyStackException, and a thread with no stack gets null from
            // the thread local so peek throws NullPointerException; both mean no logger.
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
        // Pushing keeps any earlier logger underneath; the trace after the push goes to the new
        // logger.
        THREAD_LOCAL_LOGGER.get().push(logger);
        trace("ThreadLocal logger set.");
    }

    public static synchronized void unset() {
        // Traced before the pop so the outgoing logger records it.
        trace("Unsetting ThreadLocal logger.");
        if (THREAD_LOCAL_LOGGER.get() != null) {
            if (THREAD_LOCAL_LOGGER.get().size() > 0) {
                THREAD_LOCAL_LOGGER.get().pop();
            }
            // Once the stack is empty both thread locals are cleared, so get returns null again
            // and a later lookup creates a fresh security manager.
            if (THREAD_LOCAL_LOGGER.get().size() == 0) {
                THREAD_LOCAL_LOGGER.remove();
                SECURITY_MANAGER.remove();
            }
        }
    }

    // **********************************************************************
    // Logging Methods
    // **********************************************************************
    public static boolean isWarnEnabled() {
        final ILogger logger = get();
        // With no logger installed, these report false.
        return logger != null && logger.isWarnEnabled();
    }

    public static boolean isDebugEnabled() {
        final ILogger logger = get();
        return logger != null && logger.isDebugEnabled();
    }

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

    /**
     * Logs the message built by the supplier, which is only called if an error would be logged.
     */
    public static void error(Supplier<String> message) {
        final ILogger logger = get();
        // Unlike the other methods, this checks isErrorEnabled first, so the supplier is not
        // called when no logger is set or error output is disabled.
        if (logger != null && logger.isErrorEnabled()) {
            logger.error(prependCallerClass(message.get()));
        }
    }

    /**
     * Logs the parts joined together.
     */
    public static void error(String s, Object... parts) {
        final ILogger logger = get();
        if (logger != null) {
            logger.error(prependCallerClass(join(s, parts)));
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

    /**
     * Logs the parts joined together.
     */
    public static void trace(String s, Object... parts) {
        final ILogger logger = get();
        if (logger != null) {
            logger.trace(prependCallerClass(join(s, parts)));
        }
    }

    private static String join(String s, Object... parts) {
        // String.valueOf turns a null prefix into the text null; each part is appended in its
        // string form, for example join("count=", 3, "/", 5) gives count=3/5.
        StringBuilder joined = new StringBuilder(String.valueOf(s));
        for (Object part : parts) {
            joined.append(part);
        }
        return joined.toString();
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
        // Depth 4 skips, in order, the security manager method, this method, prependCallerClass
        // and the public logging method, landing on the class that called the logger. Adding or
        // removing a layer in that chain shifts which class is named.
        return securityManager.getCallerClassName(4);
    }
}
