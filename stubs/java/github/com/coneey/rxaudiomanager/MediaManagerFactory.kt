// Stand-in for the rxaudiomanager library (github.com.coneey.rxaudiomanager), which can't be had
// here: makes the media manager that plays the navigation's sounds.
package github.com.coneey.rxaudiomanager

import android.content.Context
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

object MediaManagerFactory {

    fun getMediaManager(context: Context): SimpleMediaManager = SimpleMediaManager(context.applicationContext ?: context)
}
