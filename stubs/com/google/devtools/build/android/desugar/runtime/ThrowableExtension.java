// Stand-in for the desugar runtime's ThrowableExtension (Android build tools): a helper that
// desugared code calls to print a throwable's stack trace. Here it prints to standard error.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
