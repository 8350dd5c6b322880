package resolution;

import inject.Checks;
import inject.ProviderFactory;
import logging.LogSink;
import resolving.ResolveInput;

public abstract class ResolverBase implements ProviderFactory {
    public static LogSink resolve(SinkResolver resolver, ResolveInput resolveInput) {
        // The resolver's output is checked for null before it is returned as the log sink.
        return Checks.checkNotNull(resolver.resolve(resolveInput));
    }
}
