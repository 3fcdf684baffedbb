/*
 * Trip difficulty levels keyed by stored number; fromInt maps an unknown number, such as 7, to
 * UNDEFINED.
 */
package pl.norririo.treespot.guideCommon.modifier

/** [value] is the stored trip.difficulty. */
enum class TripDifficulty(val value: Int) {
    UNDEFINED(0),
    EASY(1),
    MEDIUM(2),
    HARD(3);

    companion object {
        fun fromInt(value: Int): TripDifficulty =
            values().firstOrNull { it.value == value } ?: UNDEFINED
    }
}
