// Stand-in for the Firebase SDK entry point (not served by Maven Central): see README.md, "Stand-ins".
package com.google.firebase

object Firebase
