/*
 * Concrete toolbar that uses the default application_toolbar layout and adds no other behaviour.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet

import pl.norririo.treespot.appGuideUi.R

class ApplicationToolbar(context: Context, attrs: AttributeSet):
    AbstractApplicationToolbar(context, attrs, R.layout.application_toolbar) {

}
