package pl.norririo.treespot.guideCommon.modifier

/** How hard a trip is; [value] is what trip.difficulty stores. */
enum class TripDifficulty(val value: Int) {
    UNDEFINED(0),
    EASY(1),
    MEDIUM(2),
    HARD(3);

    companion object {
        /**
         * An unknown stored value gives UNDEFINED.
         */
        fun fromInt(value: Int): TripDifficulty =
            values().firstOrNull { it.value == value } ?: UNDEFINED
    }
}
