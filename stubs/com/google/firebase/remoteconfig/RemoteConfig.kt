// Stand-in for Firebase Remote Config (firebase-config is not on Maven Central): the `Firebase.remoteConfig` accessor.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
