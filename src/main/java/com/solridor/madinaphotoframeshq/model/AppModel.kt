/*
 * Serializable record of one app's name, package name and logo string.
 */
package com.solridor.madinaphotoframeshq.model

import java.io.Serializable

data class AppModel(
    val appname: String,
    val packagename: String,
    val applogo: String
) :
    Serializable
