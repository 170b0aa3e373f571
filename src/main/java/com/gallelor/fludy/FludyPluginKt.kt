/*
 * Fixes the JVM class name for this file and holds the shared cache folder name.
 */
@file:JvmName("FludyPluginKt")

package com.gallelor.fludy

internal const val sharedPathName = "douyinSharedData"
