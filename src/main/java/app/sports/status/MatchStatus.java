package app.sports.status;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MatchStatus {
    PRE_MATCH,
    LIVE,
    FINISHED,
    CANCELLED,
    UNKNOWN;

    public final boolean isLive() { return this ==  LIVE; }

    /**
     * Only PRE_MATCH and LIVE count as active. Any new constant is active unless it is listed
     * here.
     */
    public final boolean isActive() { return !(this == FINISHED || this == CANCELLED || this ==UNKNOWN); }

    /**
     * The flag the event lists split their long-polling subscriptions by: active events are
     * polled, the others are dropped from the subscription.
     */
    public final boolean getPhase() { return isActive(); }

    /** Whether the event still has play of its own to come (the top-events list keeps only those). */
    public final boolean hasOwnPlay() { return isActive(); }

    private static final EnumEntries<MatchStatus> LOOKUP = EnumEntriesKt.enumEntries(values());
}
