/*
 * Serializable named category that groups a list of AppModel entries.
 */
package com.solridor.madinaphotoframeshq.model

import java.io.Serializable

data class Promotion(
    val categeoryname: String,
    val customApps: List<AppModel>
) :
    Serializable
