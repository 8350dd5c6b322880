package event

/** The stage of a sport event that a full event's older parameters keep. */
enum class EventStage { PREMATCH, LIVE }
