// Stand-in for the Firebase Analytics Kotlin accessor: see README.md, "Stand-ins".
package com.google.firebase.analytics

import com.google.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance()
