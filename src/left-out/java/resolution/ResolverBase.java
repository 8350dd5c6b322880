/*
 * Resolves a LogSink through the given SinkResolver; Preconditions.checkNotNull throws if the
 * result is null.
 */
package resolution;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import logging.LogSink;
import resolving.ResolveInput;

public abstract class ResolverBase implements Factory {
    public static LogSink resolve(SinkResolver resolver, ResolveInput resolveInput) {
        return Preconditions.checkNotNull(resolver.resolve(resolveInput));
    }
}
