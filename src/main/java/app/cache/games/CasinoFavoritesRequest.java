package app.cache.games;

import app.cache.CacheArgs;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface CasinoFavoritesRequest {

    /**
     * Stateless cache arguments for the favorites request; callers share INSTANCE.
     */
    public final class FavoritesArgs implements CacheArgs {

        public static final FavoritesArgs INSTANCE = new FavoritesArgs();

        /**
         * One hour: 60 × 60 × 1000 = 3,600,000 ms.
         */
        private static final long cacheDurationMillis = 3600000;
        private static final CacheArgs.CacheKind group = CacheArgs.CacheKind.GamesFavourites;

        private FavoritesArgs() {}

        @Override
        public long getTtlMs() {
            return cacheDurationMillis;
        }

        @Override
        public CacheArgs.CacheKind getKind() {
            return group;
        }

        /**
         * Any FavoritesArgs is equal and hashCode is constant, so every instance maps to one cache
         * identity.
         */
        public boolean equals(Object other) {
            if (this == other) return true;
            return other instanceof FavoritesArgs;
        }

        @Override
        public String getId() {
            return "api/v1/casino/favorites";
        }

        public int hashCode() {
            return 1924093849;
        }

        public String toString() {
            return "Args";
        }
    }

    Object execute(Continuation continuation);

    Flow getResultFlow();
}
