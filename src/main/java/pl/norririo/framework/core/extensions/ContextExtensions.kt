package pl.norririo.framework.core.extensions

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle

fun Context.startWithBundle(bundle: Bundle, activityClass: Class<out Activity>) {
    startActivityFrom(this, Intent(this, activityClass).putExtras(bundle), null)
}

fun Context.startWithDefaultAnimation(intent: Intent) {
    val options = ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out)
    startActivityFrom(this, intent, options.toBundle())
}

/** Outside an activity there is no task to start in, so a new one is asked for. */
private fun startActivityFrom(context: Context, intent: Intent, options: Bundle?) {
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent, options)
}
