// Stand-in for Crashlytics (com.crashlytics.android), an outside crash reporting kit: reports nothing.
package com.crashlytics.android

class Crashlytics
