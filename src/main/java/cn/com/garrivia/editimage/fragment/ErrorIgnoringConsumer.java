/*
 * Receives an error as a Throwable and drops it without logging or rethrowing.
 */
package cn.com.garrivia.editimage.fragment;

import java.util.function.Consumer;

public final class ErrorIgnoringConsumer implements Consumer {
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
