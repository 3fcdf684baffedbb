/*
 * Builds the modifier panel's controls from view representations and reports each user choice as
 * one whole ItemModifier through onModifierChosen. render rebuilds the container each time, so no
 * control keeps state between renders: toggles become check boxes, categories one check box each,
 * difficulty a radio group and trip distance a range slider.
 */
package pl.norririo.treespot.appGuide.modifier.view

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.slider.RangeSlider
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class ModifierPanel(private val container: LinearLayout, private val onModifierChosen: (ItemModifier) -> Unit) {

    private val context = container.context

    fun render(representations: List<ModifierViewRepresentation>) {
        // Old controls go first, so rendering twice shows each control once.
        container.removeAllViews()
        representations.forEach {
            when (it) {
                is ModifierViewRepresentation.Simple -> container.addView(CheckBox(context).apply {
                    setText(it.labelRes)
                    isChecked = it.isSelected
                    tag = it.modifier
                    // Reports the modifier itself; the caller decides how it merges.
                    setOnClickListener { _ -> onModifierChosen(it.modifier) }
                })
                is ModifierViewRepresentation.Category -> addCategories(it)
                is ModifierViewRepresentation.Difficulty -> container.addView(createDifficulty(it.difficulty))
                // A slider needs a range: there is none before any trip is stored.
                is ModifierViewRepresentation.TripDistance -> if (it.maxValue.value > 0) container.addView(createDistance(it))
            }
        }
    }

    private fun addCategories(representation: ModifierViewRepresentation.Category) {
        // A two-level hierarchy is flattened to its children; parents get no check box.
        val categories = when (val hierarchy = representation.hierarchy) {
            is CategoryHierarchy.Single -> hierarchy.categories
            is CategoryHierarchy.Double -> hierarchy.parents.flatMap { it.children }
        }
        // Changes are computed against this set from render time. Example: with {1, 2}, checking 3
        // reports {1, 2, 3}; unchecking 2 reports {1}.
        val selected = representation.selectedCategories
        categories.forEach { category ->
            container.addView(CheckBox(context).apply {
                text = category.name
                // Set before the listener is attached, so the initial state reports nothing.
                isChecked = category.id in selected
                tag = category.id
                setOnCheckedChangeListener { _, checked ->
                    onModifierChosen(ItemModifier.Category(if (checked) selected + category.id else selected - category.id))
                }
            })
        }
    }

    private fun createDifficulty(shown: TripDifficulty) = RadioGroup(context).apply {
        TripDifficulty.values().forEach { difficulty ->
            val button = RadioButton(context).apply {
                // RadioGroup.check works by view id, so each button needs a unique one.
                id = View.generateViewId()
                setText(LABELS.getValue(difficulty))
                tag = difficulty
            }
            addView(button)
            // Checked before the group's listener is set, so the initial choice is not reported.
            if (difficulty == shown) check(button.id)
        }
        setOnCheckedChangeListener { group, checkedId ->
            onModifierChosen(ItemModifier.Difficulty(group.findViewById<View>(checkedId).tag as TripDifficulty))
        }
    }

    /** In kilometres; the range is chosen when the slider is let go. */
    private fun createDistance(representation: ModifierViewRepresentation.TripDistance) = RangeSlider(context).apply {
        valueTo = representation.maxValue.value.toFloat()
        // Both values must lie within the slider's range, or the slider rejects them.
        values = listOf(representation.from.value.toFloat(), representation.to.value.toFloat())
        addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) = Unit

            override fun onStopTrackingTouch(slider: RangeSlider) {
                // Both thumbs are reported together as one Distance modifier.
                onModifierChosen(ItemModifier.Distance(Kilometer(slider.values[0].toDouble()), Kilometer(slider.values[1].toDouble())))
            }
        })
    }

    private companion object {
        /**
         * getValue throws for a difficulty without an entry, so every TripDifficulty needs a label
         * here.
         */
        val LABELS = mapOf(
            TripDifficulty.UNDEFINED to R.string.trip_difficulty_any,
            TripDifficulty.EASY to R.string.trip_difficulty_easy,
            TripDifficulty.MEDIUM to R.string.trip_difficulty_medium,
            TripDifficulty.HARD to R.string.trip_difficulty_hard,
        )
    }
}
